/*
 * Rebuilds the pager's arguments from a Bundle, checking each key first so that a missing key
 * fails with an IllegalArgumentException naming it, instead of being read as a default.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.content.ImageContent

/**
 * The photo detail pager's arguments: the gallery's images and the zero-based position to open.
 */
class PhotoDetailArgs(
    val position: Int,
    val images: Array<ImageContent>
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoDetailArgs {
            // Sets the Bundle's class loader before reading, so the ImageContent objects in the
            // serialized array can be resolved.
            bundle.classLoader = PhotoDetailArgs::class.java.classLoader
            if (!bundle.containsKey("position")) {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            // Read only after containsKey, because getInt returns 0 for an absent key, which would
            // pass as a valid first position.
            val __position = bundle.getInt("position")
            if (!bundle.containsKey("images")) {
                throw IllegalArgumentException("Required argument \"images\" is missing and does not have an android:defaultValue")
            }
            // The images travel as a serialized array, which reads back as Object[]; each element is
            // copied into an ImageContent array.
            val __images = (bundle.getSerializable("images") as Array<*>?)
                ?.map { it as ImageContent }?.toTypedArray()
                ?: throw IllegalArgumentException("Argument \"images\" is marked as non-null but was passed a null value.")
            return PhotoDetailArgs(__position, __images)
        }
    }
}

/*
 * Rebuilds the detail screen's one required argument, an ImageContent photo, from a navigation
 * Bundle and wraps it in a NavArgs data class. Reading fails with an exception when the key is
 * missing, the value is null or the type cannot be stored in a Bundle.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.content.ImageContent
import java.io.Serializable

data class PhotoGallerySinglePhotoFragmentArgs(
    val photo: ImageContent
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoGallerySinglePhotoFragmentArgs {
            // Points the Bundle at this class's loader so it can unpack custom parcelled types
            // such as ImageContent.
            bundle.classLoader = PhotoGallerySinglePhotoFragmentArgs::class.java.classLoader
            val __photo : ImageContent?
            if (bundle.containsKey("photo")) {
                // ImageContent is a fixed type, so this check gives the same result on every call.
                if (Parcelable::class.java.isAssignableFrom(ImageContent::class.java) ||
                        Serializable::class.java.isAssignableFrom(ImageContent::class.java)) {
                    __photo = bundle.get("photo") as ImageContent?
                } else {
                    throw UnsupportedOperationException(ImageContent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected like a missing one, because the property
                // is non-null.
                if (__photo == null) {
                    throw IllegalArgumentException("Argument \"photo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photo\" is missing and does not have an android:defaultValue")
            }
            return PhotoGallerySinglePhotoFragmentArgs(__photo)
        }
    }
}

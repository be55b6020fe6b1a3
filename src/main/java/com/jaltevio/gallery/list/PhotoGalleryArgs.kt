/*
 * Converts the gallery list's navigation arguments to and from a Bundle under the keys articleId
 * and galleryId.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The gallery list's arguments: the gallery to load and its article; an article's gallery row
 * gives only the gallery, and the article id then stays empty.
 */
data class PhotoGalleryArgs(
    val articleId: String = "",
    val galleryId: String,
) : NavArgs {

    fun toBundle(): Bundle = bundleOf("articleId" to articleId, "galleryId" to galleryId)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoGalleryArgs {
            // galleryId is required: a bundle without it makes requireNotNull throw
            // IllegalArgumentException, while a missing articleId becomes an empty string.
            val galleryId = requireNotNull(bundle.getString("galleryId")) { "Required argument \"galleryId\" is missing" }
            return PhotoGalleryArgs(bundle.getString("articleId").orEmpty(), galleryId)
        }
    }
}

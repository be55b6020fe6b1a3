/*
 * Builds the NavDirections for the action from the list to the pager. The start position and the
 * photo array are packed into a Bundle under the keys position and images.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.R

/**
 * The gallery list's way out: the photo pager at the tapped photo, with the gallery's photos.
 */
object PhotoGalleryFragmentDirections {
    /**
     * A minimal NavDirections that carries a fixed action id and a prebuilt arguments bundle.
     */
    private class Direction(override val actionId: Int, override val arguments: Bundle) : NavDirections

    fun actionPhotoGalleryToDetail(position: Int, images: Array<ImageContent>): NavDirections =
        Direction(R.id.actionPhotoGalleryToDetail, bundleOf("position" to position, "images" to images))
}

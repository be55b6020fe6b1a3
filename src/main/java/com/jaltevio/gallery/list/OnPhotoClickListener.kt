/*
 * PhotoGalleryAdapter calls it with the tapped row's view and that row's adapter position.
 */
package com.jaltevio.gallery.list

import android.view.View

/** Told of a tap on the gallery's photo at index. */
interface OnPhotoClickListener {
    fun onPhotoClick(galleryView: View, index: Int)
}

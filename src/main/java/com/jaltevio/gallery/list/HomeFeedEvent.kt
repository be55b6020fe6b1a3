/*
 * Two event cases: loading a gallery by its article and gallery ids, and tapping a photo by its
 * position.
 */
package com.jaltevio.gallery.list

/**
 * The photo gallery view's events. The view model and fragment name them HomeFeedEvent.
 */
sealed class HomeFeedEvent {
    data class LoadGallery(val articleId: String, val galleryId: String) : HomeFeedEvent()
    data class PhotoClicked(val position: Int) : HomeFeedEvent()
}

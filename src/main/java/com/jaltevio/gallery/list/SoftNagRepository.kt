/*
 * Declares the gallery store's contract: the intents sent from the view, the four states the
 * reducer moves between, and one navigation label.
 */
package com.jaltevio.gallery.list

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.content.ImageContent

/**
 * The photo gallery store. The view model and fragment name it SoftNagRepository.
 */
interface SoftNagRepository : Store<SoftNagRepository.Intent, SoftNagRepository.State, SoftNagRepository.Label> {

    sealed class Intent {
        data class LoadGallery(val articleId: String, val galleryId: String) : Intent()
        data class SelectPhoto(val position: Int) : Intent()
    }

    /**
     * Initial lasts until the first LoadGallery; after that comes Loading, then Content or Error,
     * and each later load passes through Loading again.
     */
    sealed class State {
        object Initial : State()
        object Loading : State()
        data class Content(val images: List<ImageContent>) : State()
        data class Error(val error: Throwable) : State()
    }

    sealed class Label {
        /**
         * position indexes into images, and the executor passes an empty array when no content has
         * loaded.
         */
        class NavigateToDetail(val position: Int, val images: Array<ImageContent>) : Label()
    }
}

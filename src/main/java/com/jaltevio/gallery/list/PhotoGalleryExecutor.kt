/*
 * An MVIKotlin executor for the gallery store. A LoadGallery intent dispatches Loading, then
 * fetches the gallery on ioContext and dispatches either Loaded with its images or Failed with the
 * exception. The reducer in TopicRepository turns each message into a store state. A SelectPhoto
 * intent reads the current state and publishes a navigation label with the position and the images
 * as an array.
 */
package com.jaltevio.gallery.list

import app.config.ArticleRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.list.SoftNagRepository.Intent
import com.jaltevio.gallery.list.SoftNagRepository.Label
import com.jaltevio.gallery.list.SoftNagRepository.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads a gallery's images off the main thread and turns a photo selection into a navigation
 * label carrying the images shown.
 */
class PhotoGalleryExecutor(
    private val galleryRepository: ArticleRepository,
    mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<Intent, Nothing, State, PhotoGalleryExecutor.Message, Label>(mainContext) {

    /**
     * Internal messages from this executor to the reducer, one per stage of a load.
     */
    sealed class Message {
        object Loading : Message()
        data class Loaded(val images: List<ImageContent>) : Message()
        data class Failed(val error: Throwable) : Message()
    }

    override fun executeIntent(intent: Intent) {
        when (intent) {
            is Intent.LoadGallery -> loadGallery(intent.galleryId)
            is Intent.SelectPhoto -> selectPhoto(intent.position)
        }
    }

    private fun loadGallery(galleryId: String) {
        dispatch(Message.Loading)
        scope.launch {
            try {
                // Only the repository call runs on ioContext; the dispatch that follows runs back
                // on the main context this executor was built with.
                val gallery = withContext(ioContext) { galleryRepository.getGalleryContent(galleryId) }
                dispatch(Message.Loaded(gallery.images))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that disposing the store ends the job without its
                // being reported as a Failed state.
                throw e
            } catch (e: Exception) {
                // Any other exception from the repository becomes a Failed message, which the
                // reducer turns into State.Error.
                dispatch(Message.Failed(e))
            }
        }
    }

    // Outside the Content state there are no images; the fragment skips navigation for an empty array.
    private fun selectPhoto(position: Int) {
        val images = (state() as? State.Content)?.images.orEmpty()
        publish(Label.NavigateToDetail(position, images.toTypedArray()))
    }
}

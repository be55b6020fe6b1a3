/*
 * Owns the gallery MVI store for the life of the ViewModel and wires it to the fragment. Store
 * states go to render(), labels go to handleSideEffect(), and view events are mapped to store
 * intents. The store is built once through a logging store factory and disposed in onCleared().
 */
package com.jaltevio.gallery.list

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

class PhotoGalleryViewModel(
    photoGalleryExecutor: PhotoGalleryExecutor
) : ViewModel() {

    private val store =
        TopicRepository(LoggingStoreFactory(DefaultStoreFactory()), photoGalleryExecutor).create()

    /**
     * Maps events to intents one to one: LoadGallery keeps both ids, and PhotoClicked's position
     * becomes SelectPhoto.
     */
    private val eventToIntent: HomeFeedEvent.() -> SoftNagRepository.Intent = {
        when (this) {
            is HomeFeedEvent.LoadGallery -> SoftNagRepository.Intent.LoadGallery(articleId, galleryId)
            is HomeFeedEvent.PhotoClicked -> SoftNagRepository.Intent.SelectPhoto(position)
        }
    }

    fun bindView(view: PhotoGalleryFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps these bindings active from the lifecycle's create until its
        // destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { eventToIntent(it) } bindTo store }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

}

/*
 * Creates the gallery store with MVIKotlin's StoreFactory and maps executor messages to states.
 * The object returned implements SoftNagRepository by delegating every Store call to the store
 * that was created. The store starts in Initial and has no bootstrapper, so nothing loads until a
 * LoadGallery intent arrives.
 */
package com.jaltevio.gallery.list

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.gallery.list.PhotoGalleryExecutor.Message
import com.jaltevio.gallery.list.SoftNagRepository.Intent
import com.jaltevio.gallery.list.SoftNagRepository.Label
import com.jaltevio.gallery.list.SoftNagRepository.State

/**
 * The photo gallery store factory. PhotoGalleryViewModel names it TopicRepository.
 */
class TopicRepository(
    private val storeFactory: StoreFactory,
    private val photoGalleryExecutor: PhotoGalleryExecutor,
) {

    fun create(): SoftNagRepository =
        object : SoftNagRepository, Store<Intent, State, Label> by storeFactory.create(
            name = "PhotoGalleryStore",
            initialState = State.Initial,
            executorFactory = { photoGalleryExecutor },
            reducer = ReducerImpl,
        ) {}

    private object ReducerImpl : Reducer<State, Message> {
        /**
         * The previous state is ignored, so each message alone decides the next state:
         * Loaded(images) always gives Content(images), even straight after an Error.
         */
        override fun State.reduce(msg: Message): State =
            when (msg) {
                Message.Loading -> State.Loading
                is Message.Loaded -> State.Content(msg.images)
                is Message.Failed -> State.Error(msg.error)
            }
    }
}

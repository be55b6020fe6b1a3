/*
 * Runs the gallery store that TopicRepository creates over PhotoGalleryExecutor and a proxy
 * ArticleRepository. The proxy records each requested id and returns three images, or throws the
 * exception set in failure. Unconfined dispatchers let each accepted intent finish inside accept,
 * so state and labels are checked straight after.
 */
package com.jaltevio.gallery.list

import app.config.ArticleRepository
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.list.SoftNagRepository.Intent
import com.jaltevio.gallery.list.SoftNagRepository.Label
import com.jaltevio.gallery.list.SoftNagRepository.State
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoGalleryStoreTest {
    private val images = listOf(image("a"), image("b"), image("c"))
    private val requested = mutableListOf<String>()
    /**
     * Set before an intent to make the next lookup throw; left null, lookups answer.
     */
    private var failure: Exception? = null

    // Only the gallery lookup is answered; the executor calls no other member.
    private val repository = Proxy.newProxyInstance(
        ArticleRepository::class.java.classLoader, arrayOf(ArticleRepository::class.java)
    ) { _, method, args ->
        check(method.name == "getGalleryContent") { "unexpected call ${method.name}" }
        // The first argument is recorded; the first test shows it is the gallery id, not the
        // article id.
        requested += args[0] as String
        // A runtime exception thrown from the handler reaches the executor unwrapped, so Error
        // holds this same object.
        failure?.let { throw it }
        GalleryContent(images)
    } as ArticleRepository

    private val store = TopicRepository(
        DefaultStoreFactory(),
        PhotoGalleryExecutor(repository, Dispatchers.Unconfined, Dispatchers.Unconfined)
    ).create()

    /**
     * Subscribed when the store is built, before any test intent, so no label is missed.
     */
    private val labels = mutableListOf<Label>().also { list -> store.labels(observer(onNext = { list += it })) }

    @Test
    fun loadingAGalleryGivesItsPhotosInOrder() {
        assertSame(State.Initial, store.state)

        store.accept(Intent.LoadGallery("article-1", "gallery-7"))

        assertEquals(listOf("gallery-7"), requested)
        assertEquals(State.Content(images), store.state)
    }

    @Test
    fun clickingAPhotoOpensTheDetailAtThatPositionWithTheGalleryImages() {
        store.accept(Intent.LoadGallery("article-1", "gallery-7"))
        store.accept(Intent.SelectPhoto(2))

        // single holds because loading emits no label and one selection emits exactly one.
        val label = labels.single() as Label.NavigateToDetail
        assertEquals(2, label.position)
        assertEquals(images, label.images.toList())
    }

    @Test
    fun clickingBeforeTheGalleryLoadedSendsNoImages() {
        store.accept(Intent.SelectPhoto(0))

        // With nothing loaded, a selection still navigates, carrying an empty image array.
        assertTrue((labels.single() as Label.NavigateToDetail).images.isEmpty())
    }

    @Test
    fun aFailedLoadGivesTheErrorState() {
        val error = IllegalStateException("no gallery")
        failure = error

        store.accept(Intent.LoadGallery("article-1", "gallery-7"))

        assertEquals(State.Error(error), store.state)
    }

    private fun image(id: String) = ImageContent(id, "https://img/$id.jpg", 800, 600, null, null)
}

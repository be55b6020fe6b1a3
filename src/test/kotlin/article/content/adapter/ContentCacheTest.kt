/*
 * Exercises ContentCache.ContentCacheImpl, which routes put and get to a Guava cache that a
 * CacheableContent registered under an integer id. An id must be registered before get is used on
 * it. Entries are keyed by Content equality, a second registration for an id is ignored, and clear
 * empties every registered cache and forgets the ids.
 */
package article.content.adapter

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ParagraphContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentCacheTest {

    /**
     * A minimal CacheableContent that hands the registry a given id and cache, so tests keep a
     * direct handle on the cache itself.
     */
    private class Cacheable(private val id: Int, private val cache: Cache<Content, String>) :
        ContentCache.CacheableContent<String> {
        override fun getId(): Int = id
        override fun getCache(): Cache<Content, String> = cache
    }

    /**
     * An unbounded Guava cache with no expiry, so entries stay until cleared.
     */
    private fun newCache(): Cache<Content, String> = CacheBuilder.newBuilder().build()

    @Test
    fun storesPerCacheIdAndKeysContentByValue() {
        val contentCache = ContentCache.ContentCacheImpl()
        contentCache.register(Cacheable(1, newCache()))
        contentCache.register(Cacheable(2, newCache()))
        contentCache.put(1, ParagraphContent("a"), "ad view")

        // A new but equal ParagraphContent finds the entry, so keys match by value, not by
        // instance.
        assertEquals("ad view", contentCache.get<String>(1, ParagraphContent("a")))
        assertNull(contentCache.get<String>(1, ParagraphContent("b")))
        // Id 2 has its own cache, so the same key misses there.
        assertNull(contentCache.get<String>(2, ParagraphContent("a")))
    }

    @Test
    fun firstRegistrationForAnIdWins() {
        val contentCache = ContentCache.ContentCacheImpl()
        val first = newCache()
        contentCache.register(Cacheable(1, first))
        // The second cache for id 1 is ignored, and the put below lands in the first.
        contentCache.register(Cacheable(1, newCache()))
        contentCache.put(1, ParagraphContent("a"), "kept")

        assertSame("kept", first.getIfPresent(ParagraphContent("a")))
    }

    @Test
    fun clearEmptiesTheCachesAndDropsTheirRegistration() {
        val contentCache = ContentCache.ContentCacheImpl()
        val cache = newCache()
        contentCache.register(Cacheable(1, cache))
        contentCache.put(1, ParagraphContent("a"), "gone")
        contentCache.clear()

        assertEquals(0L, cache.size())
        // After clear, id 1 is no longer registered, so get fails instead of returning null.
        val unregistered = runCatching { contentCache.get<String>(1, ParagraphContent("a")) }
        assertTrue(unregistered.isFailure)
        contentCache.register(Cacheable(1, newCache()))
        // Registering the id again gives a fresh, empty cache.
        assertNull(contentCache.get<String>(1, ParagraphContent("a")))
    }

    /**
     * A null content key throws NullPointerException rather than counting as a miss.
     */
    @Test(expected = NullPointerException::class)
    fun nullKeyIsRejected() {
        val contentCache = ContentCache.ContentCacheImpl()
        contentCache.register(Cacheable(1, newCache()))
        contentCache.get<String>(1, null)
    }
}

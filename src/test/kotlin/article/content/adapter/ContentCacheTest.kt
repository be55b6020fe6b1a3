package article.content.adapter

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.domain.model.content.Content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ContentCacheTest {
    private val removed = mutableListOf<String>()

    private fun cacheable(id: Int) = object : ContentCache.CacheableContent<String> {
        override fun getId() = id
        override fun getCache(): Cache<Content, String> =
            CacheBuilder.newBuilder().removalListener<Content, String> { removed.add(it.value!!) }.build()
    }

    @Test
    fun adsAreKeptPerContentUntilCleared() {
        val cache = ContentCache.ContentCacheImpl()
        val top = object : Content {}
        val next = object : Content {}
        cache.register(cacheable(3))
        cache.put(3, top, "top ad")
        assertEquals("top ad", cache.get<String>(3, top))
        assertNull(cache.get<String>(3, next))

        // A second cache under the same id is ignored: the stored ad is still there.
        cache.register(cacheable(3))
        assertEquals("top ad", cache.get<String>(3, top))

        cache.clear()
        assertEquals(listOf("top ad"), removed)
    }
}

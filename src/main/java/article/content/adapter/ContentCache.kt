/*
 * Holds typed Guava caches under integer ids, each mapping a Content to a stored value. A
 * CacheableContent hands over its id and cache through register, which must come before put or get
 * for that id. clear empties and drops every registered cache, so callers must register again
 * afterward.
 */
package article.content.adapter

import androidx.collection.ArrayMap
import com.google.common.cache.Cache
import com.jaltevio.domain.model.content.Content

interface ContentCache {

    interface CacheableContent<T> {

        fun getId(): Int
        fun getCache(): Cache<Content, T>
    }

    fun <T: Any> put(cacheId: Int, contentKey: Content, cachedContent: T)
    fun <T: Any> get(cacheId: Int, contentKey: Content?): T?
    fun <T: Any> register(cacheableContent: CacheableContent<T>)
    fun clear()

    class ContentCacheImpl(): ContentCache {

        // Values are stored with Any as their type, so each id must be used with one T throughout.
        private val caches = ArrayMap<Int, Cache<Content, Any>>()

        @Suppress("UNCHECKED_CAST")
        private fun <T: Any> cacheFor(cacheId: Int): Cache<Content, T> = caches[cacheId] as Cache<Content, T>

        override fun <T: Any> put(cacheId: Int, contentKey: Content, cachedContent: T) {
            cacheFor<T>(cacheId).put(contentKey, cachedContent)
        }

        // A miss returns null; nothing is loaded into the cache.
        override fun <T: Any> get(cacheId: Int, contentKey: Content?): T? = cacheFor<T>(cacheId).getIfPresent(contentKey as Any)

        @Suppress("UNCHECKED_CAST")
        override fun <T: Any> register(cacheableContent: CacheableContent<T>) {
            // The first cache registered for an id stays; later registrations with the same id are
            // ignored.
            if (caches.containsKey(cacheableContent.getId())) return
            caches[cacheableContent.getId()] = cacheableContent.getCache() as Cache<Content, Any>
        }

        override fun clear() {
            if (caches.isEmpty()) return

            caches.values.forEach { it.invalidateAll() }
            caches.clear()
        }
    }

    interface ContentCacheFactory {
        fun create(): ContentCache
    }
}

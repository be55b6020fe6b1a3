/*
 * Builds a page cache backed by new in-memory storage on each call. It is paired with a size
 * estimation passed in by the caller, and createPlaceholderSizeEstimation can supply the default
 * one.
 */
package app.store

import pagecache.PageCache
import pagecache.PlaceholderSizeEstimation
import pagecacheimpl.DefaultPlaceholderSizeEstimation
import pagecacheimpl.InMemoryPageStorage
import pagecacheimpl.PageCacheImpl

object PageCacheFactory {

    fun createPlaceholderSizeEstimation(): PlaceholderSizeEstimation = DefaultPlaceholderSizeEstimation()

    fun createPageCache(placeholderSizeEstimation: PlaceholderSizeEstimation): PageCache {
        return PageCacheImpl(
            pageStorage = InMemoryPageStorage(),
            placeholderSizeEstimation = placeholderSizeEstimation
        )
    }
}

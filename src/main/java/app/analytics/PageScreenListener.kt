/*
 * Bookmark add, remove and tap callbacks, each naming the page screen type as a string.
 */
package app.analytics

interface PageScreenListener {
    fun onBookmarkRemoved(pageScreenType: String)
    fun onBookmarked(pageScreenType: String)
    fun onBookmarkTapped(pageScreenType: String)
}

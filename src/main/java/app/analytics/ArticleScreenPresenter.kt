/*
 * Joins screen tracking and enter/exit callbacks with article actions: view, leave, share, save,
 * unsave, comment and scroll depth.
 */
package app.analytics

interface ArticleScreenPresenter : ScreenTracker, ArticleLifecycle {
    fun onViewed()
    fun onLeft()
    fun onShared()
    fun onSaved()
    fun onUnsaved()
    fun trackScrollDepth(percentage: ScrollPercentage)
    fun onCommented()
}

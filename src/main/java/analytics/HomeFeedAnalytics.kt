/*
 * Callbacks that return nothing; only the comments tap carries data, the id of the article it was
 * made for.
 */
package analytics

/**
 * The home feed's own events: saving from a teaser, comments, and the feed being seen.
 */
interface HomeFeedAnalytics {
    fun trackSaveArticleClick()

    fun trackCommentsClick(articleId: String)

    fun trackArticleSaved()

    fun trackArticleUnsaved()

    fun trackScreenResumed()

    fun trackHomeFeedViewed()
}

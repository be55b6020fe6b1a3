/*
 * Lists where an article was opened from; value holds each constant's lowercase, space-separated
 * text.
 */
package app.analytics

enum class ArticleSource(val value: String) {
    PUSH_NOTIFICATION("push notification"),
    DEEP_LINK("deep link"),
    INTERNAL_LINK("internal link"),
    TEASER("teaser"),
    ARTICLE_SWIPE("article swipe"),
    NEWS_BRIEFING("news briefing"),
    TABOOLA("taboola"),
    SAVED_ARTICLE("saved article"),
    FELIZ("feliz")
}

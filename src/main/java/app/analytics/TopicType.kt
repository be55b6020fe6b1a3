/*
 * Kinds of topic a TopicAnalyticsData can describe: section, latest news, tag, author or saved
 * articles.
 */
package app.analytics

enum class TopicType {
    SECTION,
    LATEST_NEWS_SECTION,
    TAG,
    AUTHOR,
    SAVED_ARTICLES
}

/*
 * Read-only article properties; unlike in ArticleAnalyticsData, articleSubtype and headline here
 * are non-null.
 */
package app.analytics

interface ArticleMetadata {
    val articleId: String
    val articleTitle: String
    val articleType: String
    val articleSubtype: String
    val isCommentsEnabled: Boolean
    val shareUrl: String
    val headline: String
    val topicKey: String
}

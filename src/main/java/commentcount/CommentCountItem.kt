package commentcount

/**
 * The comment count of one thread, keyed "<siteId>-prod-<articleId>".
 */
data class CommentCountItem(val key: String, val commentCount: Int)

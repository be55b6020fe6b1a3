package share

/**
 * Whether the reader has kept an article, as the article's action bar shows it.
 */
interface ShareRepository {
    suspend fun isSaved(articleId: String): Boolean
}

/*
 * Both calls suspend and act on a whole list of ids at once.
 */
package saved

/**
 * The user's saved articles, by article id.
 */
interface SavedArticlesRepository {
    suspend fun saveArticles(articleIds: List<String>)
    suspend fun removeArticles(articleIds: List<String>)
}

package share

/**
 * Whether the reader has kept an article, as the article's action bar shows and toggles it.
 */
interface ShareRepository {
    suspend fun isSaved(articleId: String): Boolean

    /** Saves an unsaved article or removes a saved one; true when it is now saved. */
    suspend fun toggleSaved(articleId: String): Boolean
}

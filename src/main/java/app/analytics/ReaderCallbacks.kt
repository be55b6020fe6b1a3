/*
 * Callbacks from an article reader for sharing, navigation, load failures, errors, refresh and
 * topic or heading selection.
 */
package app.analytics

interface ReaderCallbacks {
    fun onShareArticle(articleId: String?, url: String?)
    fun onBack()
    /**
     * This is a suspend function, so it can be called only from a coroutine or another suspend
     * function.
     */
    suspend fun trackExternalLinkOpened(url: String?)
    fun onArticleLoadFailed(articleId: String?, throwable: Throwable?, httpStatusCode: Int?)
    fun onArticleOpened(articleId: String?)
    fun onTokenSaved(token: String?, articleId: String?)
    fun onRetry()
    fun showError(error: String?)
    fun showHttpError(errorCode: Int)
    fun onRefresh()
    fun onTopicSelected(topicName: String?, orderInParent: Int)
    fun onHeadingSelected(heading: String?)
}

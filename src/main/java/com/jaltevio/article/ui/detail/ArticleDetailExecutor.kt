package com.jaltevio.article.ui.detail

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import saved.SavedArticlesRepository
import kotlin.coroutines.CoroutineContext

/**
 * The article page's logic: it sets the page up for its article and tells the reader the article
 * is loaded; the rows' actions that open another screen become the page's side effects.
 */
class ArticleDetailExecutor(
    val savedArticlesRepository: SavedArticlesRepository,
    private val mainContext: CoroutineDispatcher,
) : CoroutineExecutor<ArticleDetailStore.Intent, ArticleDetailIntent, ArticleDetailStore.State, ArticleDetailMessage, ArticleDetailStore.SideEffect>(mainContext) {

    override fun executeAction(action: ArticleDetailIntent) {
        when (action) {
            is ArticleDetailIntent.LoadArticleContent -> loadArticle(action.articleUi, action.topicKey.orEmpty())
        }
    }

    override fun executeIntent(intent: ArticleDetailStore.Intent) {
        when (intent) {
            ArticleDetailStore.Intent.Reload -> loadArticle(state().articleUi, state().topicKey)
            is ArticleDetailStore.Intent.Action -> onAction(intent.action)
            is ArticleDetailStore.Intent.ContentProcessed -> Unit
        }
    }

    private fun loadArticle(articleUi: ArticleUi, topicKey: String) {
        dispatch(ArticleDetailMessage.BootstrapMessage(articleUi, topicKey, hasActivePaywall = articleUi.isPaywalled))
        publish(ArticleDetailStore.SideEffect.ArticleLoaded(articleUi))
    }

    private fun onAction(action: ArticleDetailAction) {
        when (action) {
            is ArticleDetailAction.SubscribeAction -> publish(ArticleDetailStore.SideEffect.ShowSubscription(action.trigger))
            is ArticleDetailAction.SignInAction -> publish(ArticleDetailStore.SideEffect.SignIn(action.origin))
            is ArticleDetailAction.ImageClickAction -> publish(ArticleDetailStore.SideEffect.OpenImage(action.imageContent))
            else -> Unit
        }
    }

    fun coroutineContext(): CoroutineContext = scope.coroutineContext

    suspend fun emitEvent(label: ArticleDetailStore.SideEffect) = withContext(mainContext) { publish(label) }
}

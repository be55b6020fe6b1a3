/*
 * Builds the MVIKotlin article wrapper store. create wraps a store from the injected StoreFactory
 * that holds the initial state, a bootstrapper, the executor, and the reducer. The display mode is
 * derived once for the state and again for the bootstrapper from the same inputs, so the two
 * always agree. The bootstrapper then starts either the pager or the single-article flow, and the
 * executor's messages are folded into State by the reducer.
 */
package com.jaltevio.article.ui.wrapper

import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.domain.model.ArticleUi

class ArticleWrapperStoreFactory(
    private val storeFactory: StoreFactory,
    private val articleWrapperExecutor: ArticleWrapperExecutor
) {
    /**
     * Keeps the loading and failure flags exclusive: a loading message sets loading and clears
     * failure, a failure message does the reverse, and delivered articles clear both. The other
     * messages leave the flags untouched.
     */
    val reducer =
        Reducer<ArticleWrapperStore.State, ArticleWrapperState> { msg ->
            when (msg) {
                is ArticleWrapperState.ArticlesState ->
                    copy(
                        articles = msg.articles,
                        articleListHandle = msg.handle,
                        failedLoadingArticles = false,
                        loadingArticles = false
                    )
                ArticleWrapperState.ArticlesLoadingFailed ->
                    copy(failedLoadingArticles = true, loadingArticles = false)
                ArticleWrapperState.LoadingArticles ->
                    copy(failedLoadingArticles = false, loadingArticles = true)
                is ArticleWrapperState.SetCurrentPagerPosition ->
                    copy(currentPagerPosition = msg.currentPagerPosition)
                is ArticleWrapperState.SetCurrentArticle -> copy(singleArticle = msg.articleUi)
                is ArticleWrapperState.SetCurrentTopic -> copy(currentTopic = msg.topic)
            }
        }

    /**
     * When autoInit is false, the returned store does not run its bootstrapper until the caller
     * calls init().
     */
    fun create(
        articlesIds: List<String>?,
        articleId: String?,
        utmParams: String? = null,
        referrer: String,
        articleUi: ArticleUi?,
        topicKey: String,
        topicName: String,
        initialPosition: Int,
        autoInit: Boolean = true
    ): ArticleWrapperStore = ArticleWrapperStoreWrapper(
        shouldAutoInit = autoInit,
        articleId = articleId,
        articleUi = articleUi,
        utmParams = utmParams,
        referrer = referrer,
        topicKey = topicKey,
        topicName = topicName,
        initialPagerPosition = initialPosition,
        articlesId = articlesIds,
        factory = this,
    )

    /**
     * Pager mode applies only when neither an article id nor an article object is given; an id
     * alone selects SINGLE even if a list of ids is also passed.
     */
    private fun resolveDisplayMode(articleId: String?, articleUi: ArticleUi?) =
        if (articleId == null && articleUi == null) {
            ArticleWrapperStore.DisplayMode.PAGER
        } else {
            ArticleWrapperStore.DisplayMode.SINGLE
        }

    /**
     * Each call returns the factory's one executor instance, so every store built by this factory
     * shares it.
     */
    private class StoreSupplier(
        private val factory: ArticleWrapperStoreFactory
    ) :
        () -> Executor<ArticleWrapperStore.Intent, StartAction, ArticleWrapperStore.State, ArticleWrapperState, ArticleWrapperStore.Label> {
        override fun invoke(): Executor<ArticleWrapperStore.Intent, StartAction, ArticleWrapperStore.State, ArticleWrapperState, ArticleWrapperStore.Label> =
            factory.articleWrapperExecutor
    }

    /**
     * Implements ArticleWrapperStore by delegating every Store member to the store built here.
     * That store starts with loadingArticles set to true and no current topic.
     */
    private class ArticleWrapperStoreWrapper(
        shouldAutoInit: Boolean,
        articleId: String?,
        articleUi: ArticleUi?,
        utmParams: String?,
        referrer: String,
        topicKey: String,
        topicName: String,
        initialPagerPosition: Int,
        articlesId: List<String>?,
        factory: ArticleWrapperStoreFactory
    ) :
        ArticleWrapperStore,
        Store<ArticleWrapperStore.Intent, ArticleWrapperStore.State, ArticleWrapperStore.Label> by factory.storeFactory.create(
            name = "ArticleWrapperStore",
            autoInit = shouldAutoInit,
            initialState = ArticleWrapperStore.State(
                articleId = articleId,
                utmParams = utmParams,
                referrer = referrer,
                topicKey = topicKey,
                topicName = topicName,
                currentPagerPosition = initialPagerPosition,
                articleIds = articlesId,
                loadingArticles = true,
                singleArticle = articleUi,
                currentTopic = null,
                displayMode = factory.resolveDisplayMode(articleId, articleUi)
            ),
            bootstrapper = ArticleBootstrapper(
                displayMode = factory.resolveDisplayMode(articleId, articleUi),
                ids = articlesId
            ),
            executorFactory = StoreSupplier(factory),
            reducer = factory.reducer
        )

    /**
     * On start, dispatches exactly one StartAction chosen from the display mode; a null id list is
     * passed through to the pager action unchanged.
     */
    private class ArticleBootstrapper(
        private val displayMode: ArticleWrapperStore.DisplayMode,
        private val ids: List<String>?
    ) : CoroutineBootstrapper<StartAction>() {
        override fun invoke() = when (displayMode) {
            ArticleWrapperStore.DisplayMode.PAGER ->
                dispatch(StartAction.StartArticlePager(ids))
            else ->
                dispatch(StartAction.StartSingleArticle)
        }
    }
}

package com.jaltevio.topic.ui.page

// A piece of TopicExecutor.kt: its nested helper classes, which nothing calls; they stay out of the
// build until the types they name (Teaser, TopicListBuilder, handleTeaserAction...) exist and they move back in.
class TopicExecutor {
    class RefreshJob(
        private val stateProvider: () -> SoftNagRepository.ViewState,
        private val executor: TopicExecutor,
        private val forceRefresh: Boolean,
    ) {
        class ArticlesCollector(
            private val executor: TopicExecutor,
            private val topicId: String,
        ) {

            suspend fun invoke(collector: FlowCollector<List<ArticleUi>>) {
                val articles = executor.articleRepository.getTopicArticles(topicId)
                collector.emit(articles)
            }

        }

        suspend operator fun invoke(scope: CoroutineScope) {

            // The state provider is read twice, so id and the Fail flag can come from different
            // states if it changes in between.
            val topicId = stateProvider().id
            val refreshFlag = stateProvider().Fail
            // An unknown topic ends the refresh before the repository update, article load or any
            // state change.
            val topic = executor.topicRepository.getTopic(topicId) ?: return
            executor.topicRepository.updateTopic(topicId, forceRefresh)

            // Building and collecting the flow are guarded; a failure there falls back to no articles
            val articlesFlow = try {
                flow<List<ArticleUi>> {
                    ArticlesCollector(
                        executor, topicId
                    ).invoke(this)
                }.retry(3)
            } catch (e: Throwable) {
                null
            }
            // first() takes only the initial list emitted; an empty or failing flow yields
            // emptyList().
            val articles = try { articlesFlow?.first() ?: emptyList() } catch (e: Throwable) { emptyList() }

         // The article result is pushed on the main dispatcher before the list is built, so
         // observers see the articles ahead of the rebuilt topic list.
         withContext(executor.mainContext){
             RefreshArticlesCoroutine(
                 state = executor,
                 articlesResult = articles,
             ).invoke()   }

            val list = TopicListBuilder.build(articles,
                executor.flavorConfig, executor.deviceConfig, refreshFlag,topic.type, executor.inFeedEnabled)
            withContext(executor.mainContext){RefreshTopicCoroutine(
                executor,
                cachedTopic = topic,
                list = list,
                stateProvider = stateProvider,
            ).invoke()}

        }
    }
    class RemoveSavedArticleAction(
        private val executor: TopicExecutor,
    ) {
        suspend operator fun invoke() {
            executor.setState(
                SoftNagRepository.State.Refreshing(
                    Fail = false,

                ),
            )
        }
    }

    class ReloadTopicAction(
        private val onComplete: () -> Unit,
        private val executor: TopicExecutor,
        private val teaser: Teaser,
        private val topicId: String,
    ) : () -> Unit {
        override fun invoke() {
            // onComplete runs before the teaser is handled and is also handed on, so it can run
            // twice.
            onComplete()
            executor.handleTeaserAction(
                teaser = teaser,
                topicId = topicId,
                onComplete = onComplete,
            )
        }
    }
}

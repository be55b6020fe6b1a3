/*
 * Turns page keys into one result: the repository loads the articles, the factory lays them out
 * using the current network and subscription state, and a thrown exception is emitted as Error.
 */
package usecase

import app.config.ArticleRepository
import com.jaltevio.article.ui.wrapper.ArticleListFactory
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import network.NetworkChecker
import subscription.SubscriptionRepository

/**
 * Loads the articles of the reader's pages and lays them out for the pager, starting at the
 * article at startPosition. Ads go between them every adSwipeFrequency articles for an online
 * reader without a subscription; a frequency of 0 places none.
 */
class GetArticlesListWithAdapterHandleUseCase(
    private val articleRepository: ArticleRepository,
    private val articleListFactory: ArticleListFactory,
    private val networkChecker: NetworkChecker,
    private val subscriptionRepository: SubscriptionRepository,
    private val adSwipeFrequency: Int,
) {
    /**
     * This is a cold flow, so each collection loads the articles and reads that state afresh; null
     * pages load as an empty list.
     */
    operator fun invoke(pages: List<String>?, topic: Topic?, startPosition: Int = 0): Flow<ArticlesListResult> = flow<ArticlesListResult> {
        val articles = articleRepository.getArticles(pages.orEmpty())
        // startPosition is clamped into the list: with 5 articles, 9 becomes 4 and -2 becomes 0.
        // With no articles the bound is forced to 0, so the clamp never gets a maximum below its
        // minimum.
        val handle = articleListFactory.createStrategy(
            articles = articles,
            startArticlePosition = startPosition.coerceIn(0, (articles.size - 1).coerceAtLeast(0)),
            adSwipeFrequency = adSwipeFrequency,
            isOnline = networkChecker.isConnected(),
            isSubscribed = subscriptionRepository.hasActiveSubscription(),
        )
        emit(ArticlesListResult.Success(articles, handle))
    }.catch { emit(ArticlesListResult.Error(it)) }
}

/*
 * Implements those steps without state. reportNetworkState publishes a screen-level NoNetwork
 * error only when offline and stays silent otherwise. publishArticleStyle turns the theme check
 * into an EnableScrim effect.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import network.NetworkChecker
import error.ArticleLoadError
import app.config.TopicRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import flavor.FlavorConfig

class ArticleWrapperPresenterImpl(
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: NetworkChecker,
    private val topicRepository: TopicRepository,
    private val flavorConfig: FlavorConfig
) : ArticleWrapperPresenter {

    override fun reportNetworkState(publish: (ArticleWrapperEffect) -> Unit) {
        if (!networkChecker.isConnected())
            publish(ArticleWrapperEffect.ShowError(ArticleLoadError.Screen.NoNetwork))
    }

    /**
     * True when the app theme is dark or the article does not require light; for example, light
     * theme with isLightThemeOnly true gives false || false, which is false, so the scrim is
     * disabled.
     */
    private fun isDarkThemeApplicable(articleUi: ArticleUi, isDarkTheme: Boolean): Boolean {
        return isDarkTheme || !articleUi.isLightThemeOnly
    }

    override fun publishArticleStyle(
        publish: (ArticleWrapperEffect) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        scope: CoroutineScope
    ) {
        val darkThemeApplicable = isDarkThemeApplicable(articleUi, isDarkTheme)
        publish(ArticleWrapperEffect.EnableScrim(darkThemeApplicable))
    }
}

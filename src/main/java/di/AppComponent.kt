/*
 * Hilt generates this interface onto the singleton component; non-injected code reaches it with
 * EntryPointAccessors.fromApplication and reads its members. Properties and functions work alike
 * here: each is a provision method resolved from the singleton graph, so every listed type needs a
 * binding there or the build fails. Dagger matches members by type and qualifier alone.
 */
package di

import android.text.method.MovementMethod
import app.article.style.ArticleStyleAttributes
import app.auth.LoginRepository
import app.config.ArticleRepository
import app.config.AuthorBlockChecker
import app.config.TopicRepository
import article.ArticleSettings
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import fonts.TrackingEvents
import images.ArticleConfig
import images.ImageLoader
import kotlinx.coroutines.CoroutineDispatcher
import share.ShareRepository
import textstyle.TextStyler
import theme.ThemeProvider
import timeformat.TimeLabelFormatter

/**
 * What the article's content rows take from the app's graph; the adapter reads it through Hilt's
 * entry points from the application.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppComponent {
    val themeProvider: ThemeProvider
    val imageLoader: ImageLoader
    val shareRepository: ShareRepository
    val topicRepository: TopicRepository
    val articleRepository: ArticleRepository
    val loginRepository: LoginRepository
    fun articleConfig(): ArticleConfig
    fun articleSettings(): ArticleSettings
    /**
     * It carries no qualifier, so Dagger supplies it from the same ImageLoader binding as
     * imageLoader.
     */
    fun coverImageLoader(): ImageLoader
    /**
     * Like articleSettings(), this unqualified ArticleSettings comes from the one ArticleSettings
     * binding.
     */
    fun appConfig(): ArticleSettings
    fun authorBlockChecker(): AuthorBlockChecker
    fun timeLabelFormatter(): TimeLabelFormatter
    fun trackingEvents(): TrackingEvents
    fun ioContext(): CoroutineDispatcher
    fun mainContext(): CoroutineDispatcher
    fun textStyler(): TextStyler
    fun styleAttributes(): ArticleStyleAttributes
    fun linkMovementMethod(): MovementMethod
}

package app.config

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import device.DeviceConfig
import flavor.FlavorConfig
import kotlinx.coroutines.flow.Flow
import teaser.TeaserItem
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import model.ArticleResult
import model.ContentKey
import com.github.michaelbull.result.Result

/**
 * Article lookups and state changes; suspend members must run in a coroutine, getArticle blocks
 * its caller instead.
 */
interface ArticleRepository {
    suspend fun getArticles(articleIds: List<String>): List<ArticleUi>
    suspend fun getAllArticles(): List<ArticleUi>
    suspend fun getTopicArticles(topicKey: String): List<ArticleUi>

    /** The latest articles of the reader's topics, newest first. */
    fun getLatestNews(): Flow<ArticleUi>

    /**
     * The topic's teaser list laid out for the device and flavor, with Placeholder rows where
     * in-feed ads go when inFeedEnabled; emits again when the stored articles change.
     */
    fun getTeasers(
        topic: Topic,
        forceRefresh: Boolean,
        deviceConfig: DeviceConfig,
        flavorConfig: FlavorConfig,
        inFeedEnabled: Boolean,
    ): Flow<List<TeaserItem>>
    suspend fun getGalleryContent(contentTableId: String): GalleryContent
    suspend fun getContentItems(key: ContentKey): List<Content>
    suspend fun fetchArticleResult(articleId: String): Result<ArticleResult, Throwable>
    suspend fun recordReferrer(articleId: String, referrer: String)
    suspend fun markArticleRead(articleId: String)
    suspend fun removeArticles(articleIds: List<String>)
    suspend fun fetchInstagramId(key: ContentKey, instagramId: String): String
    /**
     * Synchronous lookup, so it must be called off the main thread; returns null when no article
     * matches.
     */
    @WorkerThread
    fun getArticle(articleId: String, articleOwnerUrl: String?): ArticleUi?
}

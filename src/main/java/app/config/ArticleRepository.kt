package app.config

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.ArticleUi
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

/*
 * Fetches articles from NewsApi as JSON, turns each object into an ArticleUi through toArticleUi
 * and merges it into the in-memory articles map, keyed by id. topicArticleIds separately keeps
 * each topic's ids in the order the last fetch gave them. Saved marks are never stored: every read
 * copies the article with isSaved taken from the saved store's current ids. getTeasers combines
 * the id lists, the article map and the saved ids, so an open feed re-emits whenever any of the
 * three changes. Article bodies and galleries are mapped to content classes with Gson.
 */
package repository

import app.storage.SavedArticlesStore
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.runCatching
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.article.fragment.adapter.content.WebContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.RecommendedArticlesContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.social.data.InstagramRemoteService
import device.DeviceConfig
import flavor.FlavorConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await
import model.ArticleResult
import model.ContentKey
import teaser.TeaserItem
import timber.log.Timber
import app.config.ArticleRepository as ArticleSource

/**
 * Articles from the news API, kept in memory for the session; their saved marks follow the saved
 * articles store. A topic's teasers are its articles with a Placeholder row for an in-feed ad
 * after every AD_INTERVAL of them; a topic whose articles cannot be fetched shows those it already
 * has.
 */
class ArticleRepository(
    private val newsApi: NewsApi,
    private val savedArticles: SavedArticlesStore,
    private val instagram: InstagramRemoteService.Endpoints,
    private val instagramAccessToken: String,
) : ArticleSource {
    companion object {
        /**
         * Used as a divisor in getTeasers: with 4, a Placeholder follows the articles at indices
         * 3, 7, 11 and so on, so 9 articles give 2 placeholders.
         */
        const val AD_INTERVAL = 4

        /** The content types an article's body carries, by the name its "type" gives. */
        private val CONTENT_TYPES = mapOf(
            "paragraph" to ParagraphContent::class.java, "image" to ImageContent::class.java,
            "gallery" to GalleryContent::class.java, "video" to VideoContent::class.java, "tweet" to Tweet::class.java,
            "instagram" to InstagramContent::class.java, "embed" to EmbeddedContent::class.java,
            "liveEvent" to LiveEventContent::class.java, "factbox" to FactboxContent::class.java,
            "recommended" to RecommendedArticlesContent::class.java, "web" to WebContent::class.java,
        )
    }

    /**
     * One Gson instance, shared by gallery and body parsing.
     */
    private val gson = Gson()
    /**
     * Session cache keyed by ArticleUi.id. It is a state flow so that getTeasers sees every
     * change; a later fetch of the same id replaces the earlier entry.
     */
    private val articles = MutableStateFlow<Map<String, ArticleUi>>(emptyMap())
    /**
     * The ids per topic, in API order. Each fetch of a topic replaces its whole list.
     */
    private val topicArticleIds = MutableStateFlow<Map<String, List<String>>>(emptyMap())
    private val readArticleIds = mutableSetOf<String>()
    private val referrers = mutableMapOf<String, String>()

    /**
     * Returns a copy with isSaved set from the given snapshot of saved ids; the cached entry keeps
     * whatever isSaved it was parsed with.
     */
    private fun ArticleUi.withSavedMark(saved: Set<String>) = copy(isSaved = id in saved)

    /**
     * Merges by id, with the new list winning. Caching [a1] when a1 is already held replaces the
     * old a1 and leaves the other entries alone.
     */
    private fun cache(list: List<ArticleUi>) = articles.update { it + list.associateBy(ArticleUi::id) }

    /**
     * Any network or parse exception propagates to the caller, and nothing is cached unless the
     * whole list parsed.
     */
    private suspend fun fetchTopic(topicKey: String): List<ArticleUi> {
        // use closes the response body once its text has been read.
        val body = newsApi.getTopicArticles(topicKey).use { JsonParser.parseString(it.string()).asJsonObject }
        val list = body.getAsJsonArray("articles").map { it.asJsonObject.toArticleUi(topicKey) }
        // The articles are cached before their ids are recorded, so a getTeasers collector never
        // sees a new id without its article; reversed, mapNotNull would briefly drop it.
        cache(list)
        topicArticleIds.update { it + (topicKey to list.map(ArticleUi::id)) }
        return list
    }

    /**
     * A single article gets topicKey "" unless its JSON names one. It is cached but joins no
     * topic's id list.
     */
    private suspend fun fetchArticle(articleId: String): ArticleUi {
        val body = newsApi.getArticle(articleId).use { JsonParser.parseString(it.string()).asJsonObject }
        return body.toArticleUi("").also { cache(listOf(it)) }
    }

    override suspend fun getArticles(articleIds: List<String>): List<ArticleUi> {
        val saved = savedArticles.savedIds.value
        // Looks in the cache first and fetches on a miss; a failed fetch becomes null and its id
        // is dropped. For ids [a, b, c], with b uncached and its fetch failing, the result is [a,
        // c], in the requested order.
        return articleIds.mapNotNull { id ->
            (articles.value[id] ?: runCatching { fetchArticle(id) }.get())?.withSavedMark(saved)
        }
    }

    /**
     * Reads only the cache and never fetches, so it is empty until something has been loaded.
     */
    override suspend fun getAllArticles(): List<ArticleUi> =
        savedArticles.savedIds.value.let { saved -> articles.value.values.map { it.withSavedMark(saved) } }

    /**
     * A cold flow: every collection fetches again. The whole list is parsed and cached before the
     * first article is emitted, and the articles do not join any topic's id list.
     */
    override fun getLatestNews(): Flow<ArticleUi> = flow {
        val body = newsApi.getLatestNews().use { JsonParser.parseString(it.string()).asJsonObject }
        val list = body.getAsJsonArray("articles").map { it.asJsonObject.toArticleUi("") }
        cache(list)
        val saved = savedArticles.savedIds.value
        list.forEach { emit(it.withSavedMark(saved)) }
    }

    /**
     * Always fetches and never falls back to the cache, so a failure throws to the caller.
     */
    override suspend fun getTopicArticles(topicKey: String): List<ArticleUi> =
        savedArticles.savedIds.value.let { saved -> fetchTopic(topicKey).map { it.withSavedMark(saved) } }

    override fun getTeasers(
        topic: Topic,
        forceRefresh: Boolean,
        deviceConfig: DeviceConfig,
        flavorConfig: FlavorConfig,
        inFeedEnabled: Boolean,
    ): Flow<List<TeaserItem>> = flow {
        // Fetches only when forced or when the topic has never loaded; otherwise the cached ids
        // are used as they stand.
        if (forceRefresh || topic.id !in topicArticleIds.value) {
            try {
                fetchTopic(topic.id)
            } catch (e: Exception) {
                // The catch also covers malformed JSON. The flow goes on with whatever ids the
                // topic already has, which is an empty list on a first failed load.
                Timber.e(e)
            }
        }
        // Emits the current state and then every change. Ids whose article is missing from the
        // cache, such as after removeArticles, are skipped. The flow does not complete, because
        // state flows never do.
        val teasers = combine(topicArticleIds, articles, savedArticles.savedIds) { ids, byId, saved ->
            val topicArticles = ids[topic.id].orEmpty().mapNotNull { byId[it]?.withSavedMark(saved) }
            topicArticles.flatMapIndexed { index, article ->
                val item = TeaserItem.Article(article)
                // Example, with in-feed on and 5 articles: A A A A Placeholder A. With in-feed
                // off, only article rows are produced.
                if (inFeedEnabled && (index + 1) % AD_INTERVAL == 0) listOf(item, TeaserItem.Placeholder) else listOf(item)
            }
        }
        // distinctUntilChanged drops a list equal to the one before, such as when a saved-id
        // change touches none of this topic's articles.
        emitAll(teasers.distinctUntilChanged())
    }

    /**
     * Maps the whole response body to GalleryContent. Nothing is cached.
     */
    override suspend fun getGalleryContent(contentTableId: String): GalleryContent =
        newsApi.getGallery(contentTableId).use { gson.fromJson(it.string(), GalleryContent::class.java) }

    /**
     * The article's body from the news API, lead first; a content of a type the app does not know
     * is left out.
     */
    override suspend fun getContentItems(key: ContentKey): List<Content> {
        // Fetches the article again rather than reading the cache.
        val body = newsApi.getArticle(key.articleId).use { JsonParser.parseString(it.string()).asJsonObject }
        // A missing "contents" array gives an empty list. An element with no "type", or a type not
        // in CONTENT_TYPES, is dropped; the rest keep their order.
        return body.getAsJsonArray("contents")?.mapNotNull { element ->
            CONTENT_TYPES[element.asJsonObject.string("type")]?.let { gson.fromJson(element, it) }
        }.orEmpty()
    }

    /**
     * If getArticles yields nothing (a cache miss whose fetch failed), fetchArticle is tried once
     * more, and its exception becomes the Err.
     */
    override suspend fun fetchArticleResult(articleId: String): Result<ArticleResult, Throwable> =
        runCatching { ArticleResult(articleId, getArticles(listOf(articleId)).firstOrNull() ?: fetchArticle(articleId)) }

    override suspend fun recordReferrer(articleId: String, referrer: String) {
        referrers[articleId] = referrer
    }

    override suspend fun markArticleRead(articleId: String) {
        readArticleIds += articleId
    }

    override suspend fun removeArticles(articleIds: List<String>) {
        // Removes only the cached articles. topicArticleIds still lists them, so teasers skip them
        // until the topic is fetched again.
        articles.update { it - articleIds.toSet() }
    }

    /** The HTML that embeds the Instagram post, or "" when the post cannot be had. */
    override suspend fun fetchInstagramId(key: ContentKey, instagramId: String): String =
        InstagramRemoteService.fetchEmbed(instagram, instagramId, instagramAccessToken).await().html.orEmpty()

    /**
     * Reads only the cache: the id first, then the first cached article whose url equals
     * articleOwnerUrl. The result is null when both miss, or when the id misses and the URL is
     * null.
     */
    override fun getArticle(articleId: String, articleOwnerUrl: String?): ArticleUi? =
        articles.value[articleId] ?: articles.value.values.firstOrNull { articleOwnerUrl != null && it.url == articleOwnerUrl }

    /**
     * An absent or JSON-null field gives null; a number comes back as its text.
     */
    private fun JsonObject.string(name: String): String? = get(name)?.takeUnless(JsonElement::isJsonNull)?.asString

    /**
     * An absent or JSON-null flag counts as false.
     */
    private fun JsonObject.flag(name: String): Boolean = get(name)?.takeUnless(JsonElement::isJsonNull)?.asBoolean ?: false

    /**
     * Requires both "id" and "name"; an object without them throws.
     */
    private fun JsonElement.toTag() = asJsonObject.let { Tag(it.get("id").asInt, it.get("name").asString) }

    private fun JsonObject.toArticleUi(topicKey: String): ArticleUi {
        // "id" is required; without it the parse throws, and the whole fetch fails with it.
        val id = get("id").asString
        // Starts from ArticleUi.empty(), so fields set nowhere here keep its defaults. A JSON
        // topicKey wins over the argument, articleId falls back to id, and publishedDate is 0 when
        // absent.
        return ArticleUi.empty().copy(
            id = id,
            articleId = string("articleId") ?: id,
            type = string("type") ?: "article",
            subType = string("subType"),
            topicKey = string("topicKey") ?: topicKey,
            heading = string("heading").orEmpty(),
            leadText = string("leadText"),
            url = string("url"),
            webUrl = string("webUrl"),
            primaryTag = get("primaryTag")?.takeUnless(JsonElement::isJsonNull)?.toTag(),
            tags = getAsJsonArray("tags")?.map { it.toTag() }.orEmpty(),
            isLive = flag("isLive"),
            isOpinion = flag("isOpinion"),
            isPremium = flag("isPremium"),
            isPuzzle = flag("isPuzzle"),
            isCrossword = flag("isCrossword"),
            requiresLogin = flag("requiresLogin"),
            isCommentsEnabled = flag("isCommentsEnabled"),
            isLocked = flag("isLocked"),
            hasLeadMedia = flag("hasLeadMedia"),
            publishedDate = get("publishedDate")?.takeUnless(JsonElement::isJsonNull)?.asLong ?: 0L,
            externalUrl = string("externalUrl"),
        )
    }
}

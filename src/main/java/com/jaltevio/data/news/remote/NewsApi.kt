/*
 * Retrofit interface of the news backend. Each suspend method returns the raw ResponseBody for the
 * caller to parse, and create() builds it on a given OkHttp client and base URL. Relative paths
 * resolve against the base URL, while getPuzzles takes its own address.
 */
package com.jaltevio.data.news.remote

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url
import url.UrlBuilder

/**
 * The news content API on the app's base URL. Bodies are JSON, read by the repositories; a non-2xx
 * answer throws retrofit2.HttpException to the caller.
 */
interface NewsApi {
    @GET("config/app")
    suspend fun getAppConfig(): ResponseBody

    @GET("config/topics")
    suspend fun getTopicConfig(): ResponseBody

    @GET("config/social-providers")
    suspend fun getSocialProviders(): ResponseBody

    /** The latest articles of the reader's topics, newest first: {"articles": [...]}. */
    @GET("news/latest")
    suspend fun getLatestNews(): ResponseBody

    @GET
    suspend fun getPuzzles(@Url puzzleUrl: String): ResponseBody

    /**
     * articleId is URL-encoded into the path, so a slash in it cannot add segments.
     */
    @GET("mantis/articles/{articleId}")
    suspend fun getArticleAnalytics(@Path("articleId") articleId: String): ResponseBody

    /**
     * events is sent as the raw request body, with whatever content type the RequestBody carries.
     */
    @POST("mantis/events")
    suspend fun sendArticleEvents(@Body events: RequestBody): ResponseBody

    /** A topic's articles, newest first: {"articles": [...]}. */
    @GET("topics/{topicKey}")
    suspend fun getTopicArticles(@Path("topicKey") topicKey: String): ResponseBody

    @GET("articles/{articleId}")
    suspend fun getArticle(@Path("articleId") articleId: String): ResponseBody

    /** A gallery's images: {"images": [...]}. */
    @GET("galleries/{galleryId}")
    suspend fun getGallery(@Path("galleryId") galleryId: String): ResponseBody

    /** The comments service's site of a host: {"siteId": ...}. */
    @GET("comments/sites/{host}")
    suspend fun getCommentSite(@Path("host") host: String): ResponseBody

    /** The comment counts of a site's threads: {"counts": [{"key": ..., "count": ...}]}. */
    @GET("comments/{siteId}/counts")
    suspend fun getCommentCounts(@Path("siteId") siteId: String): ResponseBody

    /**
     * No converter factory is added, so only Retrofit's built-in body types work here. A base URL
     * with path segments but no trailing slash makes baseUrl() throw.
     */
    companion object {
        /**
         * The base URL defaults to the one UrlBuilderInitializer set from the base_url resource.
         */
        fun create(okHttpClient: OkHttpClient, baseUrl: String = UrlBuilder.baseUrl): NewsApi =
            Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .build()
                .create(NewsApi::class.java)
    }
}

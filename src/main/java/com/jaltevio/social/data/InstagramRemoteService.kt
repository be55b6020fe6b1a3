/*
 * Fetches the embed data for an Instagram post through the Graph API oEmbed endpoint. Callers
 * build Retrofit with createRetrofitBuilder, create Endpoints from it, and pass them to
 * fetchEmbed, which joins the post id onto the post URL, retries server errors, maps the reply
 * through EmbedMapper and turns any remaining error into InstagramEmbedResponse.EMPTY.
 */
package com.jaltevio.social.data

import com.jaltevio.social.model.instagram.dto.InstagramEmbedResponse
import com.squareup.moshi.Moshi
import embed.EmbedMapper
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object InstagramRemoteService {

    interface Endpoints {
        @GET("v8.0/instagram_oembed/")
        fun getEmbed(@Query("url") url: String, @Query("access_token") accessToken: String): Single<InstagramEmbedResponse>
    }

    private const val INSTAGRAM_BASE_URL = "https://www.instagram.com/p/"
    private const val BASE_URL = "https://graph.facebook.com/"
    private const val NETWORK_ATTEMPT_LIMIT = 3
    private const val HTTP_ERROR_CODE_500 = 500

    /**
     * RxJava passes count 1 for the first failure, so a 5xx reply is retried at counts 1 and 2,
     * which is three attempts in all; 4xx and non-HTTP errors fail at once.
     */
    private fun shouldRetry(count: Int, throwable: Throwable) =
        throwable is HttpException && throwable.code() >= HTTP_ERROR_CODE_500 && count < NETWORK_ATTEMPT_LIMIT

    fun createRetrofitBuilder(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit.Builder =
        Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(BASE_URL)

    fun fetchEmbed(
        endpoints: Endpoints,
        instagramId: String,
        accessToken: String
    ): Single<InstagramEmbedResponse> {
        return endpoints
            .getEmbed(INSTAGRAM_BASE_URL + instagramId, accessToken)
            .retry { count, throwable -> shouldRetry(count, throwable) }
            .map { EmbedMapper.map(embed = it) }
            .onErrorReturnItem(InstagramEmbedResponse.EMPTY)
    }
}

/*
 * Caches the provider list in a volatile field filled by sync, which parses the providers array
 * from the JSON body of the news API's answer.
 */
package app.auth

import authmodel.SocialNetwork
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.runCatching
import com.google.gson.JsonParser
import com.jaltevio.data.news.remote.NewsApi
import mc.SocialProvidersRepository

/**
 * The social sign-in providers on offer, as the news API lists them; sync at app start keeps them
 * in memory and throws when the request fails. Before a successful sync they are fetched on demand.
 */
class RemoteSocialProvidersRepository(private val newsApi: NewsApi) : SocialProvidersRepository, SocialNetworkProvider {
    @Volatile
    private var socialNetworks: List<SocialNetwork>? = null

    override suspend fun sync() {
        // use closes the response body once it has been read into a string.
        val body = newsApi.getSocialProviders().use { JsonParser.parseString(it.string()).asJsonObject }
        socialNetworks = body.getAsJsonArray("providers").map { SocialNetwork(it.asString) }
    }

    /**
     * A cached list is returned without a request; otherwise sync runs inside runCatching, so its
     * exception becomes an Err instead of escaping.
     */
    override suspend fun fetchSocialNetworks(): Result<List<SocialNetwork>, Throwable> =
        socialNetworks?.let { Ok(it) } ?: runCatching { sync(); socialNetworks.orEmpty() }
}

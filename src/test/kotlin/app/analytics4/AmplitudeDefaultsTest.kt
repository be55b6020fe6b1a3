/*
 * Checks the two default sources for analytics: UserPropertiesProvider turns the login and
 * subscription flags into readable status strings, and AppParamsProvider builds the default event
 * params from the config objects it is given. The collaborators are Proxy-backed interfaces that
 * answer from a map, so each test decides exactly what the providers read.
 */
package app.analytics4

import app.analytics.ArticleMetadata
import app.auth.LoginRepository
import app.config.SubscriptionStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import subscription.SubscriptionRepository
import java.lang.reflect.Proxy

class AmplitudeDefaultsTest {
    /** Answers each getter from the map by method name. */
    private inline fun <reified T> fake(answers: Map<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.getValue(method.name)
        } as T

    /**
     * Only hasActiveSubscription feeds the subscription status; refresh does nothing here.
     */
    private fun userProperties(signedIn: Boolean, subscribed: Boolean) = UserPropertiesProvider(
        fake<LoginRepository>(mapOf("isSignedIn" to signedIn)),
        object : SubscriptionRepository {
            override fun hasActiveSubscription() = subscribed
            override suspend fun refresh() {}
        }
    )

    @Test
    fun userPropertiesFollowLoginAndSubscription() {
        assertEquals(
            mapOf("login status" to "logged in", "subscription status" to "subscribed"),
            userProperties(signedIn = true, subscribed = true).userProperties()
        )
        assertEquals(
            mapOf("login status" to "not logged in", "subscription status" to "not subscribed"),
            userProperties(signedIn = false, subscribed = false).userProperties()
        )
    }

    @Test
    fun appParamsComeFromTheConfigOnEachCall() {
        // Kept mutable and shared with the proxy, so changing an entry changes what the next call
        // on SubscriptionStatus returns.
        val answers = mutableMapOf<String, Any>("getPlatform" to "android", "getOfferCode" to "example.com")
        val params = AppParamsProvider(
            fake<ArticleMetadata>(mapOf("getShareUrl" to "News App")),
            fake<SubscriptionStatus>(answers)
        )
        assertEquals(
            mapOf("cms platform" to "android", "domain" to "example.com", "application name" to "News App"),
            params.defaultParams()
        )
        // The second call picks up "web", which shows defaultParams reads the config on every call
        // instead of reusing the first map.
        answers["getPlatform"] = "web"
        assertEquals("web", params.defaultParams()["cms platform"])
    }
}

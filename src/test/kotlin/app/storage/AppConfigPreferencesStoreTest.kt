/*
 * Checks AppConfigPreferencesStore, which reads back an app config saved into it and asks
 * TopicConfigStore for topic details. Each save parses the shared appConfig JSON fixture with
 * Gson, maps it to a database object and overrides only its domain before storing, so the domain
 * alone decides which API URLs come back. Reads before any save show the defaults; topic ids come
 * from topics saved through the same TopicConfigStore instance.
 */
package app.storage

import android.content.Context
import app.config.mapping.toDbo
import com.google.gson.Gson
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.data.news.remote.model.AppConfigResponseDto
import feature.Feature
import io.realm.kotlin.ext.realmListOf
import kotlinx.coroutines.runBlocking
import model.ThemeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.appConfig
import subscription.SubscriptionBenefit

@RunWith(RobolectricTestRunner::class)
class AppConfigPreferencesStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val topics = TopicConfigStore(context)
    /**
     * The store is given this TopicConfigStore, so topics saved through it are what getTopicId
     * sees.
     */
    private val store = AppConfigPreferencesStore(context, topics)

    private fun save(domain: String) = runBlocking {
        // runBlocking is needed because saveAppConfig suspends.
        store.saveAppConfig(Gson().fromJson(appConfig(), AppConfigResponseDto::class.java).toDbo().apply { this.domain = domain })
    }

    @Test
    fun withNoConfigStoredStringsAreEmptyFlagsOffNumbersZeroAndIdsNull() {
        // With nothing saved, ids and URLs are null, the sport URL is empty, the paywall is off,
        // the ads refresh rate is zero and the theme falls back to REGIONAL.
        assertEquals(listOf(null, null, null, null), listOf(store.getId(), store.getDomain(), store.getPlatform(), store.getListApiUrl()))
        assertEquals("" to false, store.getSportUrl() to store.getPaywall())
        assertEquals(0, store.getAdsRefreshRate())
        assertEquals(ThemeType.REGIONAL, store.getTheme())
        assertNull(store.getMeteredWall())
        assertTrue(store.getSubscriptionBenefits().isEmpty())
        assertFalse(store.hasSubscriptionBenefit(SubscriptionBenefit.AD_FREE))
    }

    @Test
    fun theConfiguredDomainChoosesTheApiUrlSet() {
        save("www.mirror-news.example")
        // Each domain form, a bare host, an https URL with a trailing slash, or a host without
        // www, selects its own URL set from the fixture's localhost URLs.
        assertEquals("http://localhost:8080/lists", store.getListApiUrl())
        save("https://www.news-one.example/")
        assertEquals("http://localhost:8080/one/articles", store.getArticleApiUrl())
        save("news-two.example")
        assertEquals("http://localhost:8080/two/lists", store.getListApiUrl())
        assertEquals("android/1", store.getId())
    }

    @Test
    fun entitlementsAreTheKnownStoredKeys() {
        save("www.mirror-news.example")
        // Only stored keys that match a known SubscriptionBenefit come back, in this order, so
        // TEXT_TO_SPEECH reads as missing.
        assertEquals(listOf(SubscriptionBenefit.AD_FREE, SubscriptionBenefit.PUZZLES, SubscriptionBenefit.UNLIMITED_ARTICLES), store.getSubscriptionBenefits())
        assertFalse(store.hasSubscriptionBenefit(SubscriptionBenefit.TEXT_TO_SPEECH))
        assertEquals(listOf(Feature.FOLLOW_TOPICS, Feature.SAVE_ARTICLES), store.getRegistrationEntitlements())
        assertTrue(store.hasRegistrationEntitlement(Feature.SAVE_ARTICLES))
    }

    @Test
    fun aTopicIdNeedsTheTopicsPrefixAndName() = runBlocking {
        // A topic id is prefix, underscore and name: prefix news and name sport give news_sport.
        val sport = ConfigTopicDbo().apply { key = "sport"; name = "sport"; prefix = "news"; url = "news/sport" }
        val unprefixed = ConfigTopicDbo().apply { key = "uk"; name = "uk"; url = "news/uk" }
        topics.saveTopicConfig(TopicConfigDbo().apply { this.topics = realmListOf(sport, unprefixed) })

        assertEquals("news_sport", store.getTopicId("news/sport"))
        // A topic without a prefix, or a URL with no topic at all, gives an empty string.
        assertEquals("", store.getTopicId("news/uk"))
        assertEquals("", store.getTopicId("news/none"))
    }
}

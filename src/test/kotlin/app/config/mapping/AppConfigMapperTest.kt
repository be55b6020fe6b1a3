/*
 * Parses the shared appConfig() JSON with Gson into AppConfigResponseDto and maps it with toDbo.
 * The tests check that each section lands in the matching dbo field, and that missing sections or
 * keys take defaults instead of staying null.
 */
package app.config.mapping

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jaltevio.data.news.remote.model.AppConfigResponseDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import repository.appConfig

class AppConfigMapperTest {
    private fun dto(json: String) = Gson().fromJson(json, AppConfigResponseDto::class.java)

    @Test
    fun eachSectionIsStoredUnderTheNamesItsReadersUse() {
        val dbo = dto(appConfig()).toDbo()

        assertEquals("android/1", dbo.id)
        assertEquals("/1234/mirror/app", dbo.ads!!.adUnitId)
        assertEquals("http://localhost:8080/one/lists", dbo.apiUrls!!.primary!!.listApi)
        assertEquals("http://localhost:8080/two/articles", dbo.apiUrls!!.secondary!!.articleApi)
        assertEquals("podcasts" to "topics", dbo.featureUrls!!.podcastUrl to dbo.featureUrls!!.topicUrl)
        assertEquals("feedback@mirror-news.example", dbo.feedback!!.email)
        assertEquals(listOf(30, 3, 10), dbo.meteredWall!!.run { listOf(resetPeriod, unregisteredAllowance, unsubscribedAllowance) })
        assertEquals(listOf(2, 30), dbo.meteredPrompt!!.run { listOf(limit, interval) })
        assertEquals(listOf("AD_FREE", "PUZZLES", "UNLIMITED_ARTICLES"), dbo.premium!!.entitlements.toList())
        assertTrue(dbo.capabilities!!.registrationWall && dbo.capabilities!!.softArticleNag)
    }

    @Test
    fun absentOptionalSectionsAndEmptyListsTakeTheirDefaults() {
        // appConfig with a pair replaces that section, here giving registration an empty
        // entitlements list.
        val json = JsonParser.parseString(appConfig("registration" to """{"entitlements": []}""")).asJsonObject.apply {
            // Removes whole sections and one capability key so the mapper has to fall back to its
            // defaults.
            listOf("meteredPrompt", "theme", "social").forEach { remove(it) }
            getAsJsonObject("capabilities").remove("softArticleNag")
        }

        val dbo = dto(json.toString()).toDbo()

        // The removed meteredPrompt still maps to a section, with zero limit and interval and an
        // empty term.
        assertEquals(listOf(0, 0), dbo.meteredPrompt!!.run { listOf(limit, interval) })
        assertEquals("", dbo.meteredPrompt!!.term)
        // A removed theme maps to the "regional" audience.
        assertEquals("regional", dbo.theme!!.audience)
        assertEquals("", dbo.social!!.whatsAppGroupURL)
        // Capability keys that are missing read as false.
        assertFalse(dbo.capabilities!!.softArticleNag || dbo.capabilities!!.felizArticleRecommendations)
        assertFalse(dbo.capabilities!!.whatsAppGarlaTra || dbo.capabilities!!.articlePrimaryTagPlacement)
        assertTrue(dbo.registration!!.entitlements.isEmpty())
    }
}

/*
 * Checks the video tracker against a recording analytics service. The tests cover the play event's
 * full property map, which progress marks emit an event, the error event and the 30-second
 * duration buckets, and that withheld consent stops events. Each tracker is built through the real
 * preference-backed consent repository, so the consent decision comes from what is stored in the
 * app's default shared preferences.
 */
package analytics

import android.content.Context
import androidx.preference.PreferenceManager
import app.analytics.VideoAnalyticsData
import app.analytics.VideoInitiateMethod
import consent.ConsentDelegate
import consent.DefaultConsentRepository
import consent.PrefsConsentDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.AnalyticsService

@RunWith(RobolectricTestRunner::class)
class VideoAnalyticsTrackerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every tracked call is appended here in order as its type and properties, so tests can
     * compare whole event lists.
     */
    private val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private val service = object : AnalyticsService {
        override fun track(type: String, properties: Map<String, Any?>?) {
            events += type to properties
        }
    }

    private fun data(duration: Int) = VideoAnalyticsData(
        "a1", null, listOf("Ann", "Bob"), "news", "v9", "Clip", VideoInitiateMethod.AUTO_PLAY, duration
    )

    /**
     * With consented false, a privacy string is written to the default preferences before the
     * repository is built. updateConsent is then called so the delegate sees what was just stored.
     */
    private fun tracker(duration: Int, consented: Boolean = true): VideoAnalyticsTracker {
        if (!consented) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABUSPrivacy_String", "1YYN").commit()
        }
        val repository = DefaultConsentRepository(PrefsConsentDataSource(context))
        repository.updateConsent()
        return VideoAnalyticsTracker(service, ConsentDelegate(repository), data(duration))
    }

    @Test
    fun playSendsTheVideoPropertiesWithConsentOnly() {
        tracker(45).onPlay()
        // Worked: the two authors are joined with "|", AUTO_PLAY becomes "auto-play", and 45
        // seconds lands in "31-60".
        assertEquals(
            listOf(
                "video initiated" to mapOf(
                    "article ID" to "a1",
                    "headline" to null,
                    "author name" to "Ann|Bob",
                    "primary tag" to "news",
                    "video content ID" to "v9",
                    "video content title" to "Clip",
                    "video initiate method" to "auto-play",
                    "video content duration range" to "31-60",
                    "video content duration" to 45
                )
            ),
            events
        )
        // The unconsented tracker adds nothing, so the list still holds only the first play event.
        tracker(45, consented = false).onPlay()
        assertEquals(1, events.size)
    }

    @Test
    fun progressSendsOnlyTheQuarterMarksAndErrorsAddTheirCode() {
        val tracker = tracker(0)
        // Of 25, 26, 30 and 95, only 25 and 95 are expected to produce events.
        listOf(25, 26, 30, 95).forEach(tracker::onProgress)
        tracker.onError("E42")
        // The error is expected as a "video player loaded" event, and progress events carry no
        // duration.
        assertEquals(listOf("video content 25%", "video content 95%", "video player loaded"), events.map { it.first })
        assertTrue("video content duration" !in events[0].second!!)
        assertEquals("E42", events[2].second!!["video error code"])
    }

    @Test
    fun aDurationOnAMultipleOfThirtyStaysInItsOwnRange() {
        // Worked: 30 falls in 0..30 and 60 in 31..60, so an exact multiple closes its own range;
        // 61 starts the next one.
        assertEquals(0..30, data(30).durationRange)
        assertEquals(31..60, data(60).durationRange)
        assertEquals(61..90, data(61).durationRange)
    }
}

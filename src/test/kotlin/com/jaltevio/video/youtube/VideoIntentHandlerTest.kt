/*
 * Drives VideoIntentHandler directly as an MVIKotlin executor, with no store, to check the
 * analytics events each tracking intent sends. The trackers are real VideoAnalyticsTracker objects
 * writing into a recording AnalyticsService, so the tests see event names and property maps.
 * `handler()` gives the handler a starting tracker and the factory it uses to build new ones. It
 * then calls `init` with callbacks that record dispatched messages. The handler runs on
 * `Unconfined`, so each `executeIntent` has sent its event by the time it returns.
 */
package com.jaltevio.video.youtube

import analytics.VideoAnalyticsTracker
import app.analytics.VideoAnalyticsData
import app.analytics.VideoInitiateMethod
import app.analytics.VideoPlayerTracker
import app.analytics.VideoPlayerTrackerFactory
import com.arkivanov.mvikotlin.core.store.Executor
import com.jaltevio.video.youtube.YoutubeTrackingContract.TrackingIntent
import com.jaltevio.video.youtube.YoutubeTrackingContract.TrackingState
import consent.ConsentDelegate
import consent.DefaultConsentRepository
import consent.PrefsConsentDataSource
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.AnalyticsService

@RunWith(RobolectricTestRunner::class)
class VideoIntentHandlerTest {
    private val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private val messages = mutableListOf<YoutubePlayerEvent>()
    private val service = object : AnalyticsService {
        override fun track(type: String, properties: Map<String, Any?>?) {
            events += type to properties
        }
    }
    /**
     * Consent is read from the Robolectric app's preferences and refreshed through `updateConsent`
     * before any tracker uses it.
     */
    private val consent = ConsentDelegate(
        DefaultConsentRepository(PrefsConsentDataSource(RuntimeEnvironment.getApplication())).apply { updateConsent() }
    )
    private val factory = object : VideoPlayerTrackerFactory {
        override fun create(analyticsData: VideoAnalyticsData): VideoPlayerTracker =
            VideoAnalyticsTracker(service, consent, analyticsData)
    }

    private fun handler(): VideoIntentHandler {
        // The analytics data starts with a duration of 0. It also carries the content ID "v9",
        // which later events must repeat.
        val data = VideoAnalyticsData("a1", "Head", listOf("Ann"), "news", "v9", "Clip", VideoInitiateMethod.AUTO_PLAY, 0)
        return VideoIntentHandler(Dispatchers.Unconfined, factory.create(data), factory).apply {
            init(object : Executor.Callbacks<TrackingState, YoutubePlayerEvent, Nothing, Nothing> {
                // The state is fixed at Loading, so the handler never sees a state change from
                // these callbacks.
                override val state: TrackingState = TrackingState.Loading
                override fun onMessage(message: YoutubePlayerEvent) { messages += message }
                override fun onAction(action: Nothing) = Unit
                override fun onLabel(label: Nothing) = Unit
            })
        }
    }

    @Test
    fun eachIntentSendsItsEventAndReadyIsDispatched() {
        val handler = handler()
        listOf(
            TrackingIntent.TrackVideoPlayerReady,
            TrackingIntent.TrackVideoInitiated,
            TrackingIntent.TrackVideoStartPlaying(45),
            TrackingIntent.TrackVideoPercentPlayed(25),
            TrackingIntent.TrackVideoError("100"),
            TrackingIntent.TrackVideoCompleted,
        ).forEach(handler::executeIntent)
        // The error intent is sent as a second "video player loaded" event, here at index 4, with
        // the error code in its properties.
        assertEquals(
            listOf(
                "video player loaded", "video initiated", "video content started", "video content 25%",
                "video player loaded", "video content completed",
            ),
            events.map { it.first },
        )
        // The error code from the intent is passed through unchanged as a string.
        assertEquals("100", events[4].second!!["video error code"])
        // Of all the intents, only player ready is dispatched as a message.
        assertEquals(listOf<YoutubePlayerEvent>(YoutubePlayerEvent.YoutubePlayerReady), messages)
    }

    @Test
    fun startPlayingSwapsInATrackerThatReportsTheDuration() {
        val handler = handler()
        handler.executeIntent(TrackingIntent.TrackVideoInitiated)
        handler.executeIntent(TrackingIntent.TrackVideoStartPlaying(61))
        handler.executeIntent(TrackingIntent.TrackVideoCompleted)
        // Before StartPlaying, the tracker holds duration 0 and sends no duration property.
        assertFalse("video content duration" in events[0].second!!)
        listOf(events[1], events[2]).forEach {
            // After StartPlaying(61), the events carry the duration 61 and the bucket "61-90".
            // They keep the content ID from the starting data, which shows that the new tracker
            // was built from it.
            assertEquals(61, it.second!!["video content duration"])
            assertEquals("61-90", it.second!!["video content duration range"])
            assertEquals("v9", it.second!!["video content ID"])
        }
    }
}

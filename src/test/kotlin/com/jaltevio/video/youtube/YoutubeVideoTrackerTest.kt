/*
 * Drives a YoutubeVideoTracker subclass through the listener calls a YouTube player makes and
 * records which of its own callbacks fire, as strings in calls. The player handed in is a dynamic
 * proxy, so only the order and arguments of the listener calls matter. JUnit makes a new instance
 * for each test method, so every test starts with a fresh tracker and an empty list.
 */
package com.jaltevio.video.youtube

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class YoutubeVideoTrackerTest {
    private val calls = mutableListOf<String>()
    private var readyPlayer: YouTubePlayer? = null
    /**
     * The proxy's handler returns null for every call. It serves only while the tracker calls no
     * player method that returns a primitive, since unboxing that null would throw.
     */
    private val player = Proxy.newProxyInstance(
        YouTubePlayer::class.java.classLoader, arrayOf(YouTubePlayer::class.java)
    ) { _, _, _ -> null } as YouTubePlayer

    private val tracker = object : YoutubeVideoTracker() {
        override fun onVideoStarted(videoDuration: Int) { calls += "started $videoDuration" }
        override fun onVideoEnded() { calls += "ended" }
        override fun onError(errorCode: String) { calls += "error $errorCode" }
        override fun onPlaybackPaused() { calls += "paused" }
        override fun onPlayerReady(youTubePlayer: YouTubePlayer) { readyPlayer = youTubePlayer }
        override fun onPercentPlayed(percent: Int) { calls += "percent $percent" }
    }

    @Test
    fun startsOnceWhenAPositiveDurationArrivesWithTheRoundedDuration() {
        // PLAYING before any duration starts nothing, and a zero duration does not start either.
        // 44.6 seconds starts once with 45, so the duration is rounded rather than truncated. A
        // later PLAYING or a repeated duration does not start again.
        tracker.onStateChange(player, PlayerState.PLAYING)
        tracker.onVideoDuration(player, 0f)
        tracker.onVideoDuration(player, 44.6f)
        tracker.onStateChange(player, PlayerState.PLAYING)
        tracker.onVideoDuration(player, 44.6f)
        assertEquals(listOf("started 45"), calls)
    }

    @Test
    fun progressIsDroppedBeforeTheStartAndThenReportedOneMarkPerSecond() {
        // A second that arrives before any duration is dropped.
        tracker.onCurrentSecond(player, 50f)
        tracker.onVideoDuration(player, 100f)
        // Trace at 100 s: 10 is below every mark, 30 gives 25, the first 80 gives 50, the second
        // 80 gives 75, 60 gives nothing, the first 96 gives 95 and the later 96s give nothing.
        // Each call reports at most one mark, the next one not yet passed.
        listOf(10f, 30f, 80f, 80f, 60f, 96f, 96f, 96f).forEach { tracker.onCurrentSecond(player, it) }
        assertEquals(listOf("started 100", "percent 25", "percent 50", "percent 75", "percent 95"), calls)
    }

    @Test
    fun unstartedRestartsTrackingButNothingRestartsAfterTheEnd() {
        tracker.onVideoDuration(player, 30f)
        // UNSTARTED resets tracking, so the next PLAYING starts again with the 30 s already known.
        // BUFFERING reports nothing. After ENDED, neither UNSTARTED nor PLAYING starts again.
        tracker.onStateChange(player, PlayerState.UNSTARTED)
        tracker.onStateChange(player, PlayerState.PLAYING)
        tracker.onStateChange(player, PlayerState.PAUSED)
        tracker.onStateChange(player, PlayerState.BUFFERING)
        tracker.onStateChange(player, PlayerState.ENDED)
        tracker.onStateChange(player, PlayerState.UNSTARTED)
        tracker.onStateChange(player, PlayerState.PLAYING)
        assertEquals(listOf("started 30", "started 30", "paused", "ended"), calls)
    }

    @Test
    fun playerErrorsBecomeTheirIframeCodesAndReadyPassesThePlayerOn() {
        // values() yields the enum constants in declaration order, so the expected codes follow
        // that order.
        PlayerError.values().forEach { tracker.onError(player, it) }
        assertEquals(listOf("error 0", "error 2", "error 5", "error 100", "error 101"), calls)
        tracker.onReady(player)
        assertSame(player, readyPlayer)
    }
}

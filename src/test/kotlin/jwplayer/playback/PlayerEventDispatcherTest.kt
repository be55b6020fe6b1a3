/*
 * Tests PlayerEventDispatcher against an ExoPlayer built as a dynamic proxy that records added
 * listeners and serves a settable manifest. Constructing the dispatcher must register the
 * dispatcher itself and then the playback listener on the player, in that order. Timeline changes
 * reach timeline listeners together with whatever manifest the player reports at that moment. A
 * removed player listener gets no further callbacks.
 */
package jwplayer.playback

import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playerlisteners.PlayerEventListener
import playerlisteners.TimelineListener
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PlayerEventDispatcherTest {
    private val added = ArrayList<Player.Listener>()
    /**
     * Read again on every getCurrentManifest call, so reassigning it between two callbacks changes
     * what the next forwarded timeline carries.
     */
    private var manifest: Any? = "manifest-1"
    /**
     * Only addListener and getCurrentManifest are answered. Any other player call throws
     * UnsupportedOperationException naming the method, so a test fails at once if the dispatcher
     * uses more of the player.
     */
    private val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExoPlayer::class.java)) { _, method, args ->
        when (method.name) {
            "addListener" -> { added.add(args[0] as Player.Listener); null }
            "getCurrentManifest" -> manifest
            else -> throw UnsupportedOperationException(method.name)
        }
    } as ExoPlayer
    /**
     * Implements no methods, so every callback uses the interface's defaults; the tests only check
     * where it sits in the registration list.
     */
    private val playbackListener = object : PlaybackListener {}

    @Test
    fun registersOnThePlayerAndForwardsTimelinesWithTheCurrentManifest() {
        val dispatcher = PlayerEventDispatcher(player, playbackListener)
        // The list compares in order: the dispatcher is added before the playback listener.
        assertEquals(listOf(dispatcher, playbackListener), added)
        val heard = ArrayList<Pair<Timeline, Any?>>()
        dispatcher.addTimelineListener(TimelineListener { timeline, m -> heard.add(timeline to m) })
        dispatcher.onTimelineChanged(Timeline.EMPTY, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE)
        // The second event must now carry null, which shows the manifest is fetched per event
        // rather than captured at registration or at the first event.
        manifest = null
        dispatcher.onTimelineChanged(Timeline.EMPTY, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE)
        assertSame(Timeline.EMPTY, heard[0].first)
        assertEquals(listOf("manifest-1", null), heard.map { it.second })
    }

    @Test
    fun removedPlayerListenerHearsNothingMore() {
        val dispatcher = PlayerEventDispatcher(player, playbackListener)
        var frames = 0
        val listener = object : PlayerEventListener {
            override fun onPlayerError(error: PlaybackException) {}
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
            override fun onVideoSizeChanged(videoSize: VideoSize) {}
            override fun onRenderedFirstFrame() { frames++ }
        }
        dispatcher.addPlayerListener(listener)
        dispatcher.onRenderedFirstFrame()
        // The frame before removal counts once and the one after must not, so frames ends at 1.
        dispatcher.removePlayerListener(listener)
        dispatcher.onRenderedFirstFrame()
        assertEquals(1, frames)
    }
}

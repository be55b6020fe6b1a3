package app.media2

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaControllerUpdateTest {

    @Test
    fun eachFactoryCarriesOnlyItsOwnPart() {
        val state = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_PLAYING, 1_000L, 1f)
            .build()
        val fromState = MediaControllerUpdate.fromState(state)
        assertSame(state, fromState.state)
        assertTrue(fromState.toString().startsWith("MediaControllerUpdate{metadata=null, state="))

        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Episode one")
            .build()
        val fromMetadata = MediaControllerUpdate.fromMetadata(metadata)
        assertNull(fromMetadata.state)
        assertTrue(fromMetadata.toString().endsWith(", state=null}"))
        assertTrue(fromMetadata.toString().contains("metadata=$metadata"))
    }
}

/*
 * Groups callbacks for player errors, state changes, video size changes and the first rendered
 * frame in one interface.
 */
package playerlisteners;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoSize;

public interface PlayerEventListener {
    void onPlayerError(PlaybackException error);

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged(VideoSize videoSize);

    void onRenderedFirstFrame();
}

/*
 * Callback for changes to the player's playback speed and pitch parameters.
 */
package playerlisteners;

import androidx.media3.common.PlaybackParameters;

public interface PlaybackParametersListener {
    void onPlaybackParametersChanged(PlaybackParameters parameters);
}

package jwplayer.playback;

import androidx.media3.common.Player;

/**
 * Listens to the player directly, beside the {@link PlayerEventDispatcher}.
 */
public interface PlaybackListener extends Player.Listener {
}

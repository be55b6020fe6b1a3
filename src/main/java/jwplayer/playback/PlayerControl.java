package jwplayer.playback;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.media3.common.Format;

import java.util.List;

/**
 * Generic media player interface.
 */
public interface PlayerControl {
    // available tracks
    int getTrackCount(int trackType);

    @NonNull
    List<Format> getTrackFormats(int trackType);

    // selecting tracks
    void setSize(int trackType, int index);

    // lifecycle
    void prepare();

    void play();

    void pause();

    void stop();

    void release();

    /**
     * Returns the registry through which player events are delivered to listeners.
     */
    @NonNull
    PlayerListenerRegistry getPlayerComponent();

    // playback options
    void setRepeatMode(int mode);

    void setPlaybackSpeed(float speed);

    void setSurface(Surface surface);

    void setVolume(float volume);

    void setMuted(boolean mute);

    // player state
    boolean isPlaying();

    boolean isReady();

    float getVolume();

    long getDuration();

    long getPosition();

    int getCurrentIndex();

    int getBufferedPercentage();

    // seeking
    void seekTo(long msec);
}

/*
 * Registration contract for player events. Cue, player-event, playback-parameter and timeline
 * listeners can be added and removed, and a single metadata listener is set. Analytics listeners
 * can only be added. PlayerEventDispatcher implements it, and PlayerControl.getPlayerComponent
 * returns it.
 */
package jwplayer.playback;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import playerlisteners.CueListener;
import playerlisteners.MetadataListener;
import playerlisteners.PlayerEventListener;
import playerlisteners.PlaybackParametersListener;
import playerlisteners.TimelineListener;

public interface PlayerListenerRegistry {
    /**
     * Set, not add: in PlayerEventDispatcher a new metadata listener replaces the previous one.
     */
    void setMetadataListener(MetadataListener listener);

    void addCueListener(CueListener listener);

    void addPlayerListener(PlayerEventListener listener);

    void addAnalyticsListener(AnalyticsListener listener);

    void addAnalyticsTracker(AnalyticsListener listener);

    void addPlaybackParametersListener(PlaybackParametersListener listener);

    void addTimelineListener(TimelineListener listener);

    void removeCueListener(CueListener listener);

    void removePlayerListener(PlayerEventListener listener);

    void removePlaybackParametersListener(PlaybackParametersListener listener);

    void removeTimelineListener(TimelineListener listener);
}

/*
 * Fans out ExoPlayer callbacks to listener lists kept per kind of event. The constructor registers
 * this object and the supplied playback listener on the player. From then on the player calls the
 * Player.Listener methods here, and each forwarding method loops over its matching list. Cues,
 * playback parameters, errors, combined state changes, video size, first frame and timeline
 * changes are forwarded. Metadata goes to at most one listener, and analytics listeners skip the
 * lists and are attached to the player directly. Every other callback is either empty or passes to
 * the interface default. Listeners are added and removed through the PlayerListenerRegistry
 * methods, which may be called at any time, including from inside a callback.
 */
package jwplayer.playback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import playerlisteners.CueListener;
import playerlisteners.MetadataListener;
import playerlisteners.PlayerEventListener;
import playerlisteners.PlaybackParametersListener;
import playerlisteners.TimelineListener;

/**
 * Forwards ExoPlayer events to the registered listeners.
 */

public final class PlayerEventDispatcher implements Player.Listener, PlayerListenerRegistry {
    /**
     * Used only to attach analytics listeners and to read the current manifest when the timeline
     * changes.
     */
    @NonNull private final ExoPlayer player;
    /**
     * Copy-on-write lists: each dispatch loop iterates over a snapshot, so a listener that adds or
     * removes listeners inside a callback causes no ConcurrentModificationException and only
     * affects later events. Duplicates are allowed, so a listener added twice is called twice per
     * event.
     */
    @NonNull private final CopyOnWriteArrayList<PlayerEventListener> playerListeners;
    @NonNull private final CopyOnWriteArrayList<PlaybackParametersListener> playbackParametersListeners;
    @NonNull private final CopyOnWriteArrayList<CueListener> cueListeners;
    @NonNull private final CopyOnWriteArrayList<TimelineListener> timelineListeners;
    /**
     * A single slot rather than a list; while it is null, metadata events are dropped.
     */
    @Nullable private MetadataListener metadataListener;

    /**
     * Both listeners are attached here, so the dispatcher receives events as soon as it is built,
     * and nothing in this class detaches them again.
     */
    PlayerEventDispatcher(@NonNull ExoPlayer player, @NonNull PlaybackListener playbackListener) {
        this.playerListeners = new CopyOnWriteArrayList<>();
        this.playbackParametersListeners = new CopyOnWriteArrayList<>();
        this.cueListeners = new CopyOnWriteArrayList<>();
        this.timelineListeners = new CopyOnWriteArrayList<>();
        this.player = player;
        player.addListener(this);
        player.addListener(playbackListener);
    }

    @Override
    public final void removeCueListener(CueListener listener) {
        // Removes only the first equal occurrence; removing a listener that was never added does
        // nothing.
        cueListeners.remove(listener);
    }

    @Override
    public final void setMetadataListener(MetadataListener listener) {
        // Replaces any earlier metadata listener; passing null stops metadata forwarding.
        this.metadataListener = listener;
    }

    @Override
    public final void addPlayerListener(PlayerEventListener listener) {
        playerListeners.add(listener);
    }

    @Override
    public final void addCueListener(CueListener listener) {
        cueListeners.add(listener);
    }

    @Override
    public final void addAnalyticsListener(AnalyticsListener listener) {
        // Goes straight to the player instead of a local list, so these listeners get analytics
        // events without passing through this class.
        player.addAnalyticsListener(listener);
    }

    @Override
    public final void addAnalyticsTracker(AnalyticsListener listener) {
        // Same effect as addAnalyticsListener; both names register on the player.
        player.addAnalyticsListener(listener);
    }

    @Override
    public final void addTimelineListener(TimelineListener listener) {
        timelineListeners.add(listener);
    }

    @Override
    public final void removePlaybackParametersListener(PlaybackParametersListener listener) {
        playbackParametersListeners.remove(listener);
    }

    @Override
    public final void removeTimelineListener(TimelineListener listener) {
        timelineListeners.remove(listener);
    }

    @Override
    public final void removePlayerListener(PlayerEventListener listener) {
        playerListeners.remove(listener);
    }

    @Override
    public final void addPlaybackParametersListener(PlaybackParametersListener listener) {
        playbackParametersListeners.add(listener);
    }

    @Override
    public final void onCues(List<Cue> cues) {
        // This list-based overload is the only one that reaches cue listeners; the CueGroup
        // overload further down does not forward anything.
        for (CueListener listener : cueListeners) {
            listener.onCues(cues);
        }
    }

    @Override
    public final void onPlaybackParametersChanged(@NonNull PlaybackParameters parameters) {
        for (PlaybackParametersListener listener : playbackParametersListeners) {
            listener.onPlaybackParametersChanged(parameters);
        }
    }

    @Override
    public final void onPlayerError(@NonNull PlaybackException error) {
        // Errors go to every player listener in registration order.
        for (PlayerEventListener listener : playerListeners) {
            listener.onPlayerError(error);
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The combined playWhenReady/state callback is forwarded here, while the separate
        // onPlayWhenReadyChanged and onPlaybackStateChanged callbacks below are not.
        for (PlayerEventListener listener : playerListeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public final void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        for (TimelineListener listener : timelineListeners) {
            // The change reason is dropped, and listeners get the player's current manifest
            // instead. It is read again for each listener at call time and may be null when the
            // current item has no manifest.
            listener.onTimelineChanged(timeline, player.getCurrentManifest());
        }
    }

    @Override
    public final void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        // Video size changes go only to player listeners, not to the other lists.
        for (PlayerEventListener listener : playerListeners) {
            listener.onVideoSizeChanged(videoSize);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        // First-frame notices are forwarded with no arguments.
        for (PlayerEventListener listener : playerListeners) {
            listener.onRenderedFirstFrame();
        }
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        // From here on, callbacks either delegate to Player.Listener's default, which does
        // nothing, or have an empty body, so none of them reaches a registered listener.
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        // Unlike the List overload above, the grouped cue callback is not forwarded to cue
        // listeners.
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        // The per-batch onEvents summary is ignored; the individual callbacks carry the forwarded
        // events.
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // Deprecated in favor of onIsLoadingChanged(boolean)
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        // The null check lets metadata arrive before any listener is set without failing.
        if (metadataListener != null) {
            metadataListener.onMetadata(metadata);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        // Not currently supported.
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        // Not currently supported.
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // Not currently supported.
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Not currently supported.
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}

/*
 * Drives the up-next and related-items overlay: it listens to playlist, viewability, fullscreen
 * and play events plus related-feed callbacks, and exposes LiveData for visibility, titles,
 * countdown, playlist and index. When the related config arrives with items, onRelatedConfig uses
 * the complete action to decide whether to start a one-second countdown on the main-thread handler
 * or advance at once. The countdown runnable counts down, then sends an auto-advance analytics
 * event and plays item 0. User interaction, ad state and item selection cancel a pending countdown
 * through cancelAutoAdvance. onConfigReady loads the title, countdown format and subscriptions
 * before the other callbacks can fire, and onDetach undoes them.
 */
package app.settings;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.api.json.playlist.PlaylistItemSerializer;
import com.jwplayer.core.EventHandler;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import com.longtailvideo.jwplayer.state.PlayerStateProvider;

import serializers.AnalyticsProvider;

import controls.RelatedItemUtils;
import controls.RelatedItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import events.FullscreenChangedEvent;
import events.PlaylistItemEvent;
import events.PlaylistLoadedEvent;
import events.PlaylistResetEvent;
import events.SetupErrorEvent;
import events.ViewableChangedEvent;

import listeners.AdStartedListener;
import listeners.AdsStateEvent;
import listeners.ItemReadyListener;
import listeners.PlaylistChangedListener;
import listeners.PlayStateListener;
import listeners.ReadyEventE;

import feed.CaptionsEvent;
import feed.RelatedLoadedEvent;

import player.PlayerContext;
import text.PlaylistSource;

import eventbus.EventBus;
import eventbus.FullscreenEventRegistry;
import eventbus.PlaybackEventRegistry;
import eventbus.PlaylistEventRegistry;
import eventbus.ViewableEventRegistry;

import jwplayer.playback.IndexChangeListener;

import model.PlayerState;

import related.AutoAdvanceAnalytics;
import related.RelatedModel;

import eventtypes.FullscreenEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlaylistEvent;
import eventtypes.ViewableEvent;

public final class NextUpViewModel extends BaseViewModel implements ItemReadyListener, AdStartedListener, PlayStateListener, ReadyEventE, AdsStateEvent, PlaylistChangedListener, RelatedModel.Listener {
    private PlaylistSource playlistSource;
    private PlaylistEventRegistry playlistEvents;
    private ViewableEventRegistry viewableEvents;
    private PlaybackEventRegistry playEvents;
    private FullscreenEventRegistry fullscreenEvents;
    private PlayerContext controls;
    private RelatedModel relatedModel;
    private IndexChangeListener playlistController;
    private PlayerStateProvider playerStateProvider;
    private String title;
    private List<RelatedItemView> relatedItems;
    private final int unsetIndex = -1;
    private PlayerState playerState;
    /**
     * Used as the per-tick decrement of countdown, so each one-second tick removes one.
     */
    private final int indexStep = 1;
    private String countdownFormat;
    /**
     * Passed as the start position to the related model's show and tracking calls; nothing here
     * reassigns it.
     */
    private int startIndex = 0;
    /**
     * Seconds left before auto-advance; seeded from autoAdvanceDelay in onRelatedConfig and also
     * reported when an item is picked.
     */
    private int countdown = 0;
    private Handler handler;
    /**
     * Last viewability value, forwarded to the related model so it can record whether the overlay
     * was on screen.
     */
    private boolean inViewport = false;
    private final EventHandler analytics;
    /**
     * Null until onRelatedConfig runs; true for the "autoplay" and "show" complete actions.
     * setPlaying reads it to decide whether related items are enabled.
     */
    private Boolean autoAdvance = null;

    /**
     * While countdown is positive, each run shows the number, decrements it and reschedules itself
     * one second later. With a delay of 3 it shows 3, 2 and 1, and the fourth run advances.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public final void run() {
            if (NextUpViewModel.this.countdown > 0) {
                NextUpViewModel.this.updateCountdownTitle();
                NextUpViewModel.this.countdown -= NextUpViewModel.this.indexStep;
                NextUpViewModel.this.handler.postDelayed(this, 1000L);
                return;
            }
            int index;
            // The configured delay, not a position, is passed on; sendAutoAdvanceEvent tags the
            // event "nextup" when it is 0 or missing and "overlay" otherwise.
            Integer configuredDelay = relatedModel.config.getAutoAdvanceDelay();
            if (configuredDelay != null) {
                index = configuredDelay.intValue();
            } else {
                index = 0;
            }
            sendAutoAdvanceEvent(index);
            // Plays the first related item, then resetCountdown hides the countdown and restores
            // the plain title.
            playNext(0);
            NextUpViewModel.this.resetCountdown();
        }
    };
    private List<PlaylistItem> relatedPlaylist = new ArrayList<>();
    private MutableLiveData<List<PlaylistItem>> playlistItems = new MutableLiveData<>();
    private MutableLiveData<List<PlaylistItem>> currentPlaylist = new MutableLiveData<>();
    private MutableLiveData<Integer> playlistIndex = new MutableLiveData<>();
    /**
     * Seconds used for the countdown; 0 when the config has no delay or when the complete action
     * does not auto-advance.
     */
    private int autoAdvanceDelay = 0;
    private MutableLiveData<Boolean> nextUpVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> fullscreen = new MutableLiveData<>();
    private MutableLiveData<Boolean> countdownVisible = new MutableLiveData<>();
    private MutableLiveData<String> titleText = new MutableLiveData<>();
    private MutableLiveData<String> subtitleText = new MutableLiveData<>();
    private MutableLiveData<Boolean> autoAdvanceEnabled = new MutableLiveData<>(false);

    public NextUpViewModel(@NonNull PlaylistSource playlistSource, @NonNull EventBus eventBus,
                           @NonNull PlaylistEventRegistry playlistEvents, @NonNull ViewableEventRegistry viewableEvents,
                           @NonNull PlaybackEventRegistry playEvents, @NonNull FullscreenEventRegistry fullscreenEvents,
                           @NonNull PlayerContext controls, @NonNull IndexChangeListener playlistController,
                           @NonNull PlayerStateProvider playerStateProvider, @NonNull List<RelatedItemView> relatedItems,
                           @NonNull RelatedModel relatedModel, @NonNull EventHandler analytics) {
        super(eventBus);
        this.playlistSource = playlistSource;
        this.playlistEvents = playlistEvents;
        this.viewableEvents = viewableEvents;
        this.playEvents = playEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.controls = controls;
        this.playlistController = playlistController;
        this.playerStateProvider = playerStateProvider;
        this.relatedItems = relatedItems;
        this.relatedModel = relatedModel;
        // Bound to the main looper so countdown ticks run on the main thread, where
        // MutableLiveData.setValue must be called.
        handler = new Handler(Looper.getMainLooper());
        this.analytics = analytics;
    }

    private void playItemAt(int index) {
        // Needs a current related list containing index; onItemClicked checks the upper bound
        // before calling.
        PlaylistItem item = currentPlaylist.getValue().get(index);
        showOverlayItem(item);
        String cancellationReason = "play";
        cancelAutoAdvance(cancellationReason);
        // The countdown is not reset by the cancel above, so the seconds that were left, e.g. 2,
        // are reported with the selection.
        analytics.onRelatedItemSelected(item, index, countdown);
    }

    private void sendAutoAdvanceEvent(int index) {
        String ui;
        // index carries the auto-advance delay: 0 gives "nextup" and, for example, 5 gives
        // "overlay".
        ui = index == 0 ? "nextup" : "overlay";
        RelatedModel relatedModel = this.relatedModel;
        AutoAdvanceAnalytics autoAdvanceAnalytics = relatedModel.autoAdvanceAnalytics;
        String feedMode = relatedModel.feedMode;
        List<PlaylistItem> feedItems = relatedModel.feedItems;
        PlaylistItem target = relatedModel.target;
        JSONObject feedData = relatedModel.feedData;
        String feedId = relatedModel.feedId;
        String feedShownId = relatedModel.feedShownId;

        // The payload comes from the related model's feed state; a JSONException is only printed,
        // and the event is still sent with whatever fields were added.
        JSONObject data = new JSONObject();
        PlaylistItemSerializer jsonSerializer = AnalyticsProvider.getSerializer();
        try {
            data.put("mode", feedMode);
            data.put("feedData", feedData);
            data.put("feedShownId", feedShownId);
            data.put("itemsShown", jsonSerializer.toJsonArray(feedItems));
            data.put("ui", ui);
            if (target != null) {
                data.put("target", jsonSerializer.toJsonObject(target));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        autoAdvanceAnalytics.sender.send("feedAutoAdvance", AutoAdvanceAnalytics.build(data, feedId));
    }

    private void updateCountdownTitle() {
        String format = this.countdownFormat;
        int countdown = this.countdown;
        // With countdown 5 the number 5 is formatted into countdownFormat; at 0 or below the
        // format string is shown unformatted.
        String text = countdown > 0 ? String.format(format, Integer.valueOf(countdown)) : format;
        titleText.setValue(text);
    }

    @Override
    public final void onFullscreenChanged(FullscreenChangedEvent event) {
        fullscreen.setValue(event.isFullscreen());
    }

    @Override
    public final void setPlaying(Boolean isPlaying) {
        // Without a playlist the overlay is forced not playing and related items are disabled.
        // With one, related items are enabled only while playing and when autoAdvance is null or
        // false; with autoAdvance true they stay disabled.
        Object playlistItems = this.playlistItems.getValue();
        boolean relatedEnabled = false;
        if (playlistItems != null) {
            boolean playing = isPlaying != null ? isPlaying : false;
            super.setPlaying(playing);
            Boolean autoAdvance = this.autoAdvance;
            if (autoAdvance != null) {
                if (!autoAdvance && playing) {
                    relatedEnabled = true;
                }
            } else {
                relatedEnabled = playing;
            }
            RelatedItemUtils.setRelatedEnabled(this.relatedItems, relatedEnabled);
            // On start it records the player state and pauses analytics; on stop it resumes
            // analytics only if the player was PLAYING at start and is not PLAYING now.
            if (playing) {
                this.playerState = this.playerStateProvider.getState();
                this.analytics.pause();
                return;
            }
            PlayerStateProvider playerStateProvider = this.playerStateProvider;
            if (playerState == PlayerState.PLAYING && playerStateProvider.getState() != PlayerState.PLAYING) {
                this.analytics.play();
            }
            return;
        }
        super.setPlaying(false);
        RelatedItemUtils.setRelatedEnabled(this.relatedItems, false);
    }

    @Override
    public final void onViewableChanged(ViewableChangedEvent event) {
        inViewport = event.isViewable();
    }

    public final void cancelAutoAdvance(String reason) {
        handler.removeCallbacks(countdownRunnable);
        // Pending ticks are always removed, but the related model is deactivated with the reason
        // only when the overlay was marked playing, so repeated cancels report once.
        if (getPlaying().getValue()) {
            setPlaying(false);
            this.relatedModel.setActive(false, reason);
        }
    }

    public final void startAutoAdvance(String reason, String showReason) {
        // Marks the overlay playing if needed, then activates the related model and shows the
        // overlay with the current countdown and viewability.
        if (!getPlaying().getValue()) {
            setPlaying(true);
        }
        this.relatedModel.setActive(true, reason);
        this.relatedModel.show(showReason, "overlay", this.startIndex, this.relatedPlaylist, this.inViewport, this.countdown);
    }

    public final void resetCountdown() {
        this.countdownVisible.setValue(false);
        handler.removeCallbacks(countdownRunnable);
        // The plain title is restored only once a related config exists; otherwise titleText keeps
        // its current text.
        if (this.relatedModel.config != null) {
            this.titleText.setValue(this.title);
        }
    }

    public final void onUserInteraction() {
        String reason = "interaction";
        cancelAutoAdvance(reason);
    }

    public final void disableControls() {
        PlayerContext ControlsModel = this.controls;
        if (ControlsModel != null) {
            ControlsModel.setControlsEnabled(false);
        }
    }

    public final Integer getAutoAdvanceDelay() {
        return this.autoAdvanceDelay;
    }

    public final Integer getCountdown() {
        return this.countdown;
    }

    @Override
    public final void onAdsState(PlaylistResetEvent event) {
        // Any ad-state change is treated like user interaction and cancels a pending auto-advance
        // with reason "interaction".
        onUserInteraction();
    }

    public final LiveData<Integer> getPlaylistIndex() {
        return playlistIndex;
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        playlistEvents = null;
        viewableEvents = null;
        playEvents = null;
        fullscreenEvents = null;
        controls = null;
        relatedModel = null;
        playlistController = null;
        playerStateProvider = null;
        playlistSource = null;
        // Drops pending ticks, because the runnable reads relatedModel, which was just set to
        // null.
        handler.removeCallbacks(countdownRunnable);
    }

    public final LiveData<Boolean> getNextUpVisible() {
        return nextUpVisible;
    }

    public final LiveData<String> getTitle() {
        return titleText;
    }

    public final LiveData<String> getSubtitle() {
        return subtitleText;
    }

    public final LiveData<List<PlaylistItem>> getPlaylistItems() {
        return playlistItems;
    }

    public final LiveData<List<PlaylistItem>> getCurrentPlaylist() {
        return currentPlaylist;
    }

    public final LiveData<Boolean> getAutoAdvanceEnabled() {
        return autoAdvanceEnabled;
    }

    public final LiveData<Boolean> getCountdownVisible() {
        return countdownVisible;
    }

    @Override
    public final void onRelatedLoaded(RelatedLoadedEvent relatedLoadedEvent) {
        // A null item list keeps the previous current playlist and index, but still marks the
        // overlay visible and auto-advance enabled.
        nextUpVisible.setValue(true);
        autoAdvanceEnabled.setValue(true);
        List<PlaylistItem> items = relatedLoadedEvent.items;
        if (items != null) {
            currentPlaylist.setValue(items);
            playlistIndex.setValue(0);
        }
        RelatedConfig config = relatedModel.config;
        if (config != null) {
            Integer configuredDelay = config.getAutoAdvanceDelay();
            // A missing configured delay counts as 0.
            this.autoAdvanceDelay = configuredDelay != null ? configuredDelay : 0;
        }
    }

    public final LiveData<Boolean> getFullscreen() {
        return fullscreen;
    }

    public final void showOverlayItem(PlaylistItem item) {
        this.relatedModel.trackItemShown("overlay", this.startIndex, this.relatedPlaylist, item, this.inViewport);
    }

    public final void onItemClicked(int index) {
        // Only the upper bound is checked. When the overlay is hidden, the feed's items are marked
        // shown before the item plays.
        if (currentPlaylist.getValue() != null && index < currentPlaylist.getValue().size()) {
            if (!nextUpVisible.getValue()) {
                RelatedModel relatedModel = this.relatedModel;
                relatedModel.markItemsShown(relatedModel.feedItems);
            }
            playItemAt(index);
        }
    }

    @Override
    public final void onRelatedConfig(SetupErrorEvent setupErrorEvent) {
        RelatedConfig config = relatedModel.config;
        Object playlistItems = currentPlaylist.getValue();
        // Requires a current related list with at least one item, so an empty feed leaves the
        // overlay untouched.
        boolean hasItems = playlistItems != null && currentPlaylist.getValue().size() > 0;
        if (config != null && hasItems) {
            nextUpVisible.setValue(true);
            playlistIndex.setValue(0);

            String playMode = config.getCompleteAction();
            // "autoplay" gives advanceEnabled and autoAdvance both true; "none" gives
            // advanceEnabled only; "show" gives autoAdvance only; any other value leaves both
            // false.
            boolean advanceEnabled = playMode.equals("autoplay") || playMode.equals("none");
            autoAdvanceEnabled.setValue(advanceEnabled);

            this.autoAdvance = Boolean.valueOf(playMode.equals("autoplay") || playMode.equals("show"));
            if (advanceEnabled && !relatedModel.suppressed) {
                // With a positive delay and "autoplay", the countdown starts at that delay, e.g. 5
                // gives five ticks. With "none", delay and countdown are 0, so startCountdown's
                // first run advances at once.
                if (config.getAutoAdvanceDelay().intValue() > 0) {
                    // the countdown only runs when the item is advanced automatically
                    int delay = 0;
                    if (autoAdvance) {
                        delay = config.getAutoAdvanceDelay();
                    }
                    autoAdvanceDelay = delay;
                    countdown = autoAdvanceDelay;
                    startCountdown();
                } else {
                    autoAdvance = false;
                    sendAutoAdvanceEvent(config.getAutoAdvanceDelay());
                    playNext(0);
                }
            }
            // Runs for "show" and for "autoplay" with a positive delay. It also runs when the
            // related model is suppressed, which shows the overlay with no countdown.
            if (autoAdvance) {
                startAutoAdvance("complete", "complete");
            }
        }
    }

    public final void playNext(int index) {
        // When the overlay is hidden, the playlist controller switches to index directly.
        // Otherwise the item goes through the overlay path, which tracks and reports the
        // selection.
        if (!nextUpVisible.getValue()) {
            playlistController.onIndexChanged(index);
            String reason = "play";
            cancelAutoAdvance(reason);
            return;
        }
        playItemAt(index);
    }

    public final void startCountdown() {
        // The countdown is shown only for a positive delay. Any previously posted tick is removed
        // before the first tick runs synchronously, so only one chain of ticks is live.
        this.countdownVisible.setValue(this.autoAdvanceDelay > 0);
        updateCountdownTitle();
        this.handler.removeCallbacks(this.countdownRunnable);
        this.countdownRunnable.run();
    }

    @Override
    public final void onRelatedUpdated(RelatedLoadedEvent relatedLoadedEvent) {
        this.currentPlaylist.setValue(relatedLoadedEvent.items);
    }

    @Override
    public final void onConfigReady(PlayerConfig config) {
        super.onConfigReady(config);
        this.title = playlistSource.getTitle();
        this.countdownFormat = playlistSource.getCountdownFormat();
        this.playerState = PlayerState.IDLE;
        this.nextUpVisible.setValue(false);
        countdownVisible.setValue(false);
        // Registers for related-model callbacks such as onRelatedLoaded and onRelatedConfig;
        // onDetach removes it again.
        relatedModel.listeners.add(this);
        playlistEvents.subscribe(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.subscribe(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.subscribe(PlaylistEvent.PLAYLIST, this);
        viewableEvents.subscribe(ViewableEvent.VIEWABLE, this);
        fullscreenEvents.subscribe(FullscreenEvent.FULLSCREEN, this);
        playEvents.subscribe(PlaybackEvent.PLAY, this);
        List<PlaylistItem> playlist = config.getPlaylist();
        // Stays -1 when the config has no playlist or an empty one.
        int playlistIndex = -1;
        if (playlist != null && playlist.size() > 0) {
            playlistItems.setValue(playlist);
            playlistIndex = config.getPlaylistIndex();
        } else {
            playlistItems.setValue(null);
        }
        this.playlistIndex.setValue(playlistIndex);
        relatedPlaylist = new ArrayList<>();
        subtitleText.setValue("");
        autoAdvanceEnabled.setValue(false);
    }

    @Override
    public final void onPlaylistItemReady(PlaylistItemEvent playlistItemEvent) {
        // Each new item takes its index, stops the overlay, restores the title and cancels any
        // countdown.
        playlistIndex.setValue(playlistItemEvent.getIndex());
        setPlaying(false);
        titleText.setValue(title);
        resetCountdown();
    }

    @Override
    public final void onPlaylistChanged(PlaylistLoadedEvent event) {
        // A new playlist hides the overlay and clears the caption name before publishing the
        // items.
        nextUpVisible.setValue(false);
        subtitleText.setValue("");
        playlistItems.setValue(event.getPlaylist());
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        relatedModel.listeners.remove(this);
        playlistEvents.unsubscribe(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.unsubscribe(PlaylistEvent.PLAYLIST, this);
        playlistEvents.unsubscribe(PlaylistEvent.PLAYLIST_COMPLETE, this);
        viewableEvents.unsubscribe(ViewableEvent.VIEWABLE, this);
        fullscreenEvents.unsubscribe(FullscreenEvent.FULLSCREEN, this);
        playEvents.unsubscribe(PlaybackEvent.PLAY, this);
        // Empties the held list in place rather than setting a new value, so observers are not
        // notified and any other holder of that list sees it empty.
        if (currentPlaylist.getValue() != null) {
            currentPlaylist.getValue().clear();
        }
    }

    @Override
    public final void onSubtitleChanged(CaptionsEvent event) {
        // The subtitle line shows the name of the newly selected caption track.
        subtitleText.setValue(event.caption.getName());
    }
}

/*
 * Turns player events into LiveData values for the player's control views, and forwards the user's
 * control actions back to the player. configure must run first: it subscribes this presenter to
 * every event registry, the listener registry and the settings notifier, and sets starting values.
 * Event callbacks then update the MutableLiveData fields and decide control visibility through the
 * inherited setControlsVisible, reading the engine's model. Public action methods forward to the
 * playback controller, the player API, the engine or the JavaScript bridge. onStop undoes the
 * subscriptions and onDestroy drops references, so the lifecycle order is configure, onStop,
 * onDestroy.
 */
package app.settings;

import ads.AdSchedule;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import analytics.AnalyticsTracker;

import app.thumbnail.ThumbnailLoader;

import bridge.JavascriptBridge;

import captions.CaptionKind;

import cast.CastDeviceEvent;
import cast.PlaylistPresentEvent;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import config.SettingsListener;

import core.PlayerContext;
import core.PlayerModel;

import dispatch.AdEventRegistry;
import dispatch.BufferEventRegistry;
import dispatch.CaptionEventRegistry;
import dispatch.EventBus;
import dispatch.FullscreenEventRegistry;
import dispatch.MuteEventRegistry;
import dispatch.PlaybackEventRegistry;
import dispatch.PlaylistEventRegistry;
import dispatch.SeekEventRegistry;
import dispatch.SeekRangeEventRegistry;
import dispatch.SetupEventRegistry;

import events.AdBreakEndEvent;
import events.AdPlayingEvent;
import events.AdsStateChangedEvent;
import events.BufferProgressEvent;
import events.CaptionIndexChangedEvent;
import events.CaptionsLoadedEvent;
import events.CastConnectedEvent;
import events.CastDisconnectedEvent;
import events.CuesRequestEvent;
import events.FullscreenChangedEvent;
import events.PlaybackPausedEvent;
import events.PlaybackRateChangedEvent;
import events.PlaybackStateChangedEvent;
import events.PlayerSetupEvent;
import events.PlayRequestEvent;
import events.PlaylistItemEvent;
import events.PlaylistLoadedEvent;
import events.PositionEvent;
import events.SeekEndEvent;
import events.SeekStartEvent;
import events.VolumeEvent;

import eventtypes.AdEvent;
import eventtypes.BufferStateEvent;
import eventtypes.CaptionEvent;
import eventtypes.FullscreenEvent;
import eventtypes.MuteEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlaylistEvent;
import eventtypes.SeekEvent;
import eventtypes.SetupEvent;

import items.PlaylistItem2;

import java.util.ArrayList;
import java.util.List;

import levels.QualityLevel;

import listeners.AdBreakEndListener;
import listeners.AdBreakEndListener2;
import listeners.AdStartedListener;
import listeners.AdsStateEvent;
import listeners.BufferEvent;
import listeners.CaptionIndexEvent;
import listeners.CaptionIndexListener;
import listeners.CaptionsEvent;
import listeners.CastListener;
import listeners.FullscreenListener;
import listeners.ItemReadyListener;
import listeners.PlaybackRateEvent;
import listeners.PlaybackStateEvent;
import listeners.PlaylistCompleteListener;
import listeners.PlayStateListener;
import listeners.PositionListener;
import listeners.ReadyListener;
import listeners.SeekCompleteEvent;
import listeners.SeekStartListener;
import listeners.ViewStateListener;
import listeners.VisibilityEvent;

import live.LiveWindow;

import org.json.JSONException;
import org.json.JSONObject;

import jwplayer.playback.IndexChangeListener;

import player.AnalyticsSession;
import player.PlayerState;
import player.PlayerView;

import registry.ListenerRegistry;

import seeking.PlayerEventType;
import seeking.PlaylistItemChangeEvent;
import seeking.StateListener;

import stream.StreamType;
import stream.ViewModelScope;

import toggles.ControlsToggler;

import ui.ControlCallbacks;
import ui.Controls;
import ui.ViewModelProvider2;

/**
 * PlayerPresenter
 * <p>
 * Manages communication between the player view layer and the native player API (aka "the presenter")
 * <p>
 * Registers events from the player API and exposes them as LiveData objects which the view can
 * observe and react to
 */

public final class PlayerPresenter extends
        PlayerBaseViewModel
        implements StateListener,
        PlayerView.Listener,
        AdBreakEndListener2,
        SeekStartListener,
        CaptionIndexListener,
        ViewStateListener,
        BufferEvent,
        CaptionsEvent,
        FullscreenListener,
        CaptionIndexEvent,
        ItemReadyListener,
        VisibilityEvent,
        AdBreakEndListener,
        AdStartedListener,
        SeekCompleteEvent,
        PlayStateListener,
        ReadyListener,
        AdsStateEvent,
        PlaybackRateEvent,
        PlaybackStateEvent,
        PlaylistCompleteListener,
        CastListener,
        PositionListener,
        SettingsListener,
        ListenerRegistry.Listener {

    /**
     * Registries that configure subscribes this presenter to and onStop unsubscribes from.
     * onDestroy sets most of them to null, so calling onStop after onDestroy throws a
     * NullPointerException.
     */
    private PlaybackEventRegistry playbackEvents;
    private PlaylistEventRegistry playlistEvents;
    private MuteEventRegistry muteEvents;
    private FullscreenEventRegistry fullscreenEvents;
    private SeekEventRegistry seekEvents;
    private CaptionEventRegistry captionEvents;
    private BufferEventRegistry bufferEvents;
    private SetupEventRegistry setupEvents;
    @NonNull
    private final JavascriptBridge javascriptBridge;
    private AdEventRegistry adEvents;
    /**
     * Engine that supplies the model, cast session, ad schedule provider, settings notifier and
     * JavaScript executor used below; onDestroy sets it to null.
     */
    private PlayerContext playerEngine;
    /**
     * Taken from playerEngine.model in the constructor, not from the playerModel argument given to
     * the superclass. Visibility decisions read its state, controlsDisabled and waiting fields.
     */
    private PlayerModel playerState;
    /**
     * Seeks go through l0; pauseAndStop calls a() and disconnect calls b().
     */
    private final com.jwplayer.b.e_2 playerApi;
    private IndexChangeListener mediaSession;
    private ListenerRegistry listenerRegistry;
    private Controls.Advertising advertisingController;
    private Controls.Controller playbackController;
    private PlaybackViewModel liveDataSource;
    private Handler mainHandler;
    private ThumbnailLoader timeFormatter;
    private SeekRangeEventRegistry seekRangeEvents;
    private ControlEventsHolder controlEvents;

    /**
     * Both are copied from the configuration's q() result in configure.
     */
    public boolean showControls;
    public boolean allowSeeking;
    /**
     * Set true by onPlayerSetup and back to false on each playlist item change.
     */
    private boolean isLoading = false;
    /**
     * Set by onSeekStarted and onPlaylistItemPending and cleared only by onAdsStateChanged. While
     * it is set, onPlaybackPaused hides the controls instead of showing them.
     */
    public boolean pendingResume = false;
    /**
     * Records whether the last toggleControls call passed 1.
     */
    private boolean isToggled;
    /**
     * Index and size feed updateNextControl. The index comes from each playlist item event and the
     * size from the playlist loaded event; both stay 0 until those events arrive.
     */
    private int playlistIndex = 0;
    private int playlistSize = 0;
    /**
     * 0 means no caption track is chosen and any higher value counts as selected; toggleControls
     * also branches on it.
     */
    private int captionIndex = 0;

    private ControlsToggler controlsToggler;
    private Controls.ItemViewModel viewModel;
    private final AnalyticsTracker analytics;

    /**
     * Values the view observes through the getters below. The constructor creates them all empty,
     * and configure gives most of them their first value.
     */
    private MutableLiveData<Double> positionSeconds;
    private MutableLiveData<Double> durationSeconds;
    private MutableLiveData<Boolean> volume;
    private MutableLiveData<Boolean> hasCaptions;
    private MutableLiveData<Boolean> isCaptionSelected;
    private MutableLiveData<Boolean> isReady;
    private MutableLiveData<Boolean> isLive;
    private MutableLiveData<Boolean> isDvr;
    private MutableLiveData<StreamType> streamType;
    private MutableLiveData<Boolean> isAtLiveEdge;
    private MutableLiveData<Boolean> hasMultiplePlaylistItems;
    private MutableLiveData<Boolean> hasPreviousItem;
    private MutableLiveData<Boolean> hasNextItem;
    private MutableLiveData<Boolean> isCastAvailable;
    private MutableLiveData<Boolean> isNextControlVisible;
    private MutableLiveData<Boolean> isFullscreen;
    private MutableLiveData<Integer> bufferPercent;
    private MutableLiveData<List<QualityLevel>> playlistItems;
    /**
     * Set to 101 for each new playlist item, then to 103 when that item carries a THUMBNAILS
     * caption track.
     */
    private MutableLiveData<Integer> thumbnailStatus;
    private MutableLiveData<Bitmap> thumbnailBitmap;
    private MutableLiveData<List<Caption>> captionsList;
    private MutableLiveData<Double> playbackRate;
    /**
     * LiveWindow from onPlaylistItemChanged. Its end is the live-edge target in updateTimeline and
     * the seek target of seekToLive.
     */
    private MutableLiveData<LiveWindow> playlistItem;
    private MutableLiveData<Boolean> isVisible;
    private MutableLiveData<Boolean> isSetupError;
    /**
     * Filled for each playlist item, but getTitle returns the item view model's title, not this
     * field.
     */
    private MutableLiveData<String> title;
    private MutableLiveData<String> description;

    private PlayerView playerView;

    /**
     * Both observers copy the playing-state value into isReady. Each registration first removes
     * both, so a repeated configure never leaves two observers attached.
     */
    private final Observer<Boolean> playingStateObserver = this::setPlayingState;
    private final Observer<Boolean> readyStateObserver = this::setReadyState;

    public PlayerPresenter(
            @NonNull Handler mainHandler,
            @NonNull ViewModelScope viewModelScope,
            @NonNull PlayerContext playerEngine,
            @NonNull com.jwplayer.b.e_2 playerApi,
            @NonNull IndexChangeListener mediaSession,
            @NonNull ListenerRegistry listenerRegistry,
            @NonNull SetupEventRegistry setupEvents,
            @NonNull PlaybackEventRegistry playbackEvents,
            @NonNull PlaylistEventRegistry playlistEvents,
            @NonNull MuteEventRegistry muteEvents,
            @NonNull FullscreenEventRegistry fullscreenEvents,
            @NonNull SeekEventRegistry seekEvents,
            @NonNull CaptionEventRegistry captionEvents,
            @NonNull BufferEventRegistry bufferEvents,
            @NonNull EventBus eventBus,
            @NonNull JavascriptBridge javascriptBridge,
            @NonNull AdEventRegistry adEvents,
            @NonNull Controls.Advertising advertisingController,
            @NonNull Controls.Controller playbackController,
            @NonNull PlaybackViewModel liveDataSource,
            @NonNull ViewModelProvider2 viewModelProvider,
            @NonNull ControlCallbacks controlCallbacks,
            @NonNull ThumbnailLoader timeFormatter,
            @NonNull ControlEventsHolder controlEvents,
            @NonNull SeekRangeEventRegistry seekRangeEvents,
            @NonNull PlayerModel playerModel,
            Controls.ItemViewModel viewModel,
            ControlsToggler controlsToggler,
            AnalyticsTracker analytics) {


        super(eventBus,
              controlCallbacks,
              viewModelScope,
              viewModelProvider,
              playerModel);

        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.seekEvents = seekEvents;
        this.captionEvents = captionEvents;
        this.bufferEvents = bufferEvents;
        this.setupEvents = setupEvents;
        this.javascriptBridge = javascriptBridge;
        this.adEvents = adEvents;
        this.playerEngine = playerEngine;
        // The model comes from the engine, so playerState follows whatever the engine holds.
        this.playerState = playerEngine.model;
        this.playerApi = playerApi;
        this.mediaSession = mediaSession;
        this.listenerRegistry = listenerRegistry;
        this.advertisingController = advertisingController;
        this.playbackController = playbackController;
        this.liveDataSource = liveDataSource;
        this.mainHandler = mainHandler;
        this.timeFormatter = timeFormatter;
        this.controlEvents = controlEvents;
        this.seekRangeEvents = seekRangeEvents;
        this.viewModel = viewModel;
        this.controlsToggler = controlsToggler;
        this.analytics = analytics;

        positionSeconds = new MutableLiveData<>();
        durationSeconds = new MutableLiveData<>();
        volume = new MutableLiveData<>();
        hasCaptions = new MutableLiveData<>();
        isCaptionSelected = new MutableLiveData<>();
        isReady = new MutableLiveData<>();
        isLive = new MutableLiveData<>();
        isDvr = new MutableLiveData<>();
        streamType = new MutableLiveData<>();
        isAtLiveEdge = new MutableLiveData<>();
        hasMultiplePlaylistItems = new MutableLiveData<>();
        hasPreviousItem = new MutableLiveData<>();
        hasNextItem = new MutableLiveData<>();
        isCastAvailable = new MutableLiveData<>();
        isNextControlVisible = new MutableLiveData<>();
        isFullscreen = new MutableLiveData<>();
        bufferPercent = new MutableLiveData<>();
        playlistItems = new MutableLiveData<>();
        thumbnailStatus = new MutableLiveData<>();
        thumbnailBitmap = new MutableLiveData<>();
        captionsList = new MutableLiveData<>();
        playbackRate = new MutableLiveData<>();
        playlistItem = new MutableLiveData<>();
        isVisible = new MutableLiveData<>();
        isSetupError = new MutableLiveData<>();
        title = new MutableLiveData<>();
        description = new MutableLiveData<>();
    }

    /**
     * Classifies the stream by duration: exactly -1 is live, below -1 is DVR, anything else is
     * VOD. The same method then shifts negative positions and recomputes the live-edge flag.
     */
    private void updateTimeline(double position, double duration) {
        if (duration == -1.0d) { // Live
            isLive.setValue(true);
            isDvr.setValue(false);
            streamType.setValue(StreamType.LIVE);
        } else if (duration < -1) { // DVR
            isDvr.setValue(true);
            isLive.setValue(false);
            streamType.setValue(StreamType.DVR);
        } else { // VOD
            streamType.setValue(StreamType.VOD);
            isLive.setValue(false);
            isDvr.setValue(false);
        }

        durationSeconds.setValue(duration);

        // Default live-edge target, used until a LiveWindow is reported.
        long dvrTargetTime = 30;

        LiveWindow window = playlistItem.getValue();
        if (window != null) dvrTargetTime = window.getEnd();

        // Set Position
        if (position < 0) {
            // A negative position counts back from the window length. For example, position -30
            // with duration -120 becomes 90.
            position += Math.abs(duration);
        }

        // Live (-1) always counts as at the edge. Otherwise the flag is position >= target: 90 is
        // at the edge with the default 30, but not with a window ending at 120. A VOD position of
        // 30 or more with no window also sets it true.
        positionSeconds.setValue(position);

        // At the live edge when live, or when the position has reached the target time
        isAtLiveEdge.setValue(duration == -1.0d || position >= dvrTargetTime);
    }

    /**
     * Main-thread part of configure, posted through mainHandler. It registers readyStateObserver,
     * which writes isReady just as playingStateObserver does.
     */
    private void observeTime(PlaybackViewModel liveDataSource) {
        liveDataSource.getPlayingState().removeObserver(playingStateObserver);
        liveDataSource.getPlayingState().removeObserver(readyStateObserver);
        liveDataSource.getPlayingState().observeForever(readyStateObserver);
    }

    private void setReadyState(Boolean isPlayerReady) {
        isReady.setValue(isPlayerReady);
    }

    /**
     * A null list is ignored. Any THUMBNAILS entry sets 103; nothing here lowers the status again,
     * so the caller resets it to 101 beforehand.
     */
    private void checkThumbnailCaptions(List<Caption> captions) {
        if (captions == null) {
            return;
        }
        for (Caption caption : captions) {
            if (caption.f() == CaptionKind.THUMBNAILS) {
                thumbnailStatus.setValue(103);
            }
        }
    }

    private void setPlayingState(Boolean isPlaying) {
        isReady.setValue(isPlaying);
    }

    /**
     * The Next control shows only in fullscreen with a later item; a null fullscreen value counts
     * as false. Example: index 1 of 3 gives 1 < 2, so it shows in fullscreen. Index 2 of 3 gives 2
     * < 2, false, so it is hidden.
     */
    private void updateNextControl() {
        boolean nextItem = playlistIndex < (playlistSize - 1);
        Boolean isFull = isFullscreen.getValue();
        isNextControlVisible.setValue(
                (isFull != null ? isFull : false) &&
                nextItem); // Show Next Control if is fullscreen and has next playlist item
    }

    /**
     * Shows the controls unless they are disabled in the model or the inherited visible flag is
     * set. It then enables the view model provider and marks isVisible true.
     */
    private void updateControlsVisibility() {
        boolean controlsTimerPaused = playerState.controlsDisabled || visible;
        setControlsVisible(!controlsTimerPaused);
        viewModelProvider.setEnabled(true);
        isVisible.setValue(true);
    }

    /**
     * The superclass must be configured first. Listeners are added before the starting values are
     * set, and the values below overwrite any state from an earlier item.
     */
    @Override
    public final void configure(PlayerConfig config) {
        super.configure(config);

        title.setValue("");
        description.setValue("");

        // Register Listeners and Events
        this.listenerRegistry.listeners.add(this);
        this.setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        this.setupEvents.addListener(SetupEvent.READY, this);
        this.playbackEvents.addListener(PlaybackEvent.FIRST_FRAME, this);
        this.playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.playbackEvents.addListener(PlaybackEvent.PLAY, this);
        this.playbackEvents.addListener(PlaybackEvent.BUFFER, this);
        this.playbackEvents.addListener(PlaybackEvent.PAUSE, this);
        this.playbackEvents.addListener(PlaybackEvent.ERROR, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.muteEvents.addListener(MuteEvent.MUTE, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        this.seekEvents.addListener(SeekEvent.SEEKED, this);
        this.seekEvents.addListener(SeekEvent.SEEK, this);
        this.seekEvents.addListener(SeekEvent.TIME, this);
        this.captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, this);
        this.captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        this.bufferEvents.addListener(BufferStateEvent.BUFFER_CHANGE, this);
        this.adEvents.addListener(AdEvent.AD_BREAK_START, this);
        this.adEvents.addListener(AdEvent.AD_BREAK_END, this);
        this.seekRangeEvents.addListener(PlayerEventType.SEEK_RANGE, this);

        // Playlist Info
        List<PlaylistItem> playlist = config.m();

        // Timeline and flags restart from zero or false. The multiple-items flag is true only for
        // a non-null playlist with more than one entry: 2 items gives true, 1 item or null gives
        // false.
        durationSeconds.setValue(0.0);
        positionSeconds.setValue(0.0);
        volume.setValue(config.g());
        hasCaptions.setValue(false);
        isCaptionSelected.setValue(false);
        isReady.setValue(false);
        isFullscreen.setValue(false);
        isLive.setValue(false);
        isDvr.setValue(false);
        hasMultiplePlaylistItems.setValue(playlist != null && playlist.size() > 1);
        hasPreviousItem.setValue(false);
        hasNextItem.setValue(false);
        showControls = config.q().p();
        allowSeeking = config.q().t();
        isCastAvailable.setValue(config.q().y());
        isNextControlVisible.setValue(false);

        // observeForever has to be called on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Removing both observers before adding one keeps a second configure from leaving a
            // duplicate registration.
            liveDataSource.getPlayingState().removeObserver(playingStateObserver);
            liveDataSource.getPlayingState().removeObserver(readyStateObserver);
            liveDataSource.getPlayingState().observeForever(playingStateObserver);
        } else {
            // Off the main thread, registration is deferred to the handler, so isReady is not
            // updated from the playing state until that posted task runs.
            mainHandler.post(() -> {
                observeTime(liveDataSource);
            });
        }

        streamType.setValue(StreamType.UNKNOWN);

        // Subscribes to settings changes such as onLevelsChanged; onStop removes this entry again.
        playerEngine.settingsNotifier.listeners.add(this);

        // Captions and rate stay null until a captions, playlist item or rate event fills them.
        captionsList.setValue(null);

        playbackRate.setValue(null);

        captionIndex = 0;
    }

    /**
     * Detaches both observers before dropping references. Because onStop still uses the
     * registries, playerEngine and listenerRegistry, it must run before this method.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        liveDataSource.getPlayingState().removeObserver(playingStateObserver);
        liveDataSource.getPlayingState().removeObserver(readyStateObserver);
        playbackEvents = null;
        playlistEvents = null;
        muteEvents = null;
        seekEvents = null;
        captionEvents = null;
        bufferEvents = null;
        setupEvents = null;
        adEvents = null;
        seekRangeEvents = null;
        playerEngine = null;
        controlsToggler = null;
        mediaSession = null;
        listenerRegistry = null;
    }

    /**
     * Mirrors each registration made in configure, including the settings notifier and listener
     * registry entries, so no callback reaches this presenter afterwards.
     */
    @Override
    public final void onStop() {
        super.onStop();

        // Unregister Listeners and Events
        this.setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        this.setupEvents.removeListener(SetupEvent.READY, this);
        this.playbackEvents.removeListener(PlaybackEvent.FIRST_FRAME, this);
        this.playbackEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.playbackEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playbackEvents.removeListener(PlaybackEvent.BUFFER, this);
        this.playbackEvents.removeListener(PlaybackEvent.PAUSE, this);
        this.playbackEvents.removeListener(PlaybackEvent.ERROR, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.muteEvents.removeListener(MuteEvent.MUTE, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.seekEvents.removeListener(SeekEvent.SEEK, this);
        this.seekEvents.removeListener(SeekEvent.SEEKED, this);
        this.seekEvents.removeListener(SeekEvent.TIME, this);
        this.captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, this);
        this.captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, this);
        this.bufferEvents.removeListener(BufferStateEvent.BUFFER_CHANGE, this);
        this.adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        this.seekRangeEvents.removeListener(PlayerEventType.SEEK_RANGE, this);
        playerEngine.settingsNotifier.listeners.remove(this);

        this.listenerRegistry.listeners.remove(this);
    }

    /**
     * Clears the quality levels on every item change. Position and duration reset only when the
     * index actually changes, so a repeated event for index 3 while on index 3 keeps the timeline.
     */
    @Override
    public final void onPlaylistChanged(PlaylistItemEvent event) {
        playlistItems.setValue(new ArrayList<>());

        if (playlistIndex != event.getIndex()) {
            this.durationSeconds.setValue(0.0);
            this.positionSeconds.setValue(0.0);
        }

        playlistIndex = event.getIndex();

        // Starts from 101 and upgrades to 103 if any caption track is of kind THUMBNAILS.
        thumbnailStatus.setValue(101);

        List<Caption> tracks = event.getPlaylistItem().p();

        if (tracks != null) {
            for (Caption caption : tracks) {
                if (caption.f().equals(CaptionKind.THUMBNAILS)) {
                    thumbnailStatus.setValue(103);
                }
            }
        }

        // Captions, ready state, loading and visibility reset until later events refill them. The
        // rate comes from the event's player config k().
        captionsList.setValue(null);
        hasCaptions.setValue(false);
        isReady.setValue(false);
        isLoading = false;
        isVisible.setValue(false);
        playbackRate.setValue(event.getPlayerConfig().k());

        // Check for thumbnail captions
        checkThumbnailCaptions(event.getPlaylistItem().p());

        // Update Title and Description for the new playlist item
        String titleText = event.getPlaylistItem().o();
        String descText = event.getPlaylistItem().b();
     
        // Null title or description become empty strings, so observers never receive null.
        if (titleText == null) {
            titleText = "";
        }
 
        if (descText == null) {
            descText = "";
        }
 
        title.setValue(titleText);
        description.setValue(descText);
    }

    /**
     * A 5-item playlist stores 5 and sets the flag true. playlistSize changes here without calling
     * updateNextControl, so the Next control updates on the next fullscreen, seek or ads-state
     * event.
     */
    @Override
    public final void onPlaylistSizeChanged(PlaylistLoadedEvent event) {
        playlistSize = event.getPlaylist().size();
        if (event.getPlaylist().size() > 1) {
            hasMultiplePlaylistItems.setValue(true);
        } else {
            hasMultiplePlaylistItems.setValue(false);
        }
    }

    /**
     * Arms pendingResume; onAdsStateChanged later consumes it.
     */
    @Override
    public final void onPlaylistItemPending(SeekStartEvent event) {
        pendingResume = true;
    }

    @Override
    public final void onPlayerStarted(AdPlayingEvent event) {
        updateControlsVisibility();
    }

    /**
     * The event's list must be non-null, since size() is called on it. Example: 3 entries with
     * index 0 means captions are available but not selected, and index 2 means selected. With
     * fewer than two entries, isCaptionSelected keeps its previous value.
     */
    @Override
    public final void onCaptionsLoaded(CaptionsLoadedEvent event) {
        List<Caption> captionList = event.getCaptions();
        this.captionsList.setValue(captionList);

        this.captionIndex = event.getCurrentIndex();
        // Captions count as available with at least two entries in the list
        if (captionList.size() >= 2) {
            this.hasCaptions.setValue(true);
            this.isCaptionSelected.setValue(this.captionIndex > 0);
        } else {
            this.hasCaptions.setValue(false);
        }
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistItemChangeEvent event) {
        this.playlistItem.setValue(event.liveWindow);
    }

    @Override
    public final void setPlayerView(PlayerView handler) {

        this.playerView = handler;
    }

    /**
     * Applies the same visibility rule as updateControlsVisibility, without touching the provider
     * or isVisible.
     */
    @Override
    public final void onAdEvent(AdBreakEndEvent exception) {
        boolean controlsTimerPaused = playerState.controlsDisabled || visible;
        setControlsVisible(!controlsTimerPaused);
    }

    /**
     * Enables the view model provider only while the ad schedule reports an ad playing. A pending
     * resume is consumed once here and the controls are reshown under the usual disabled and
     * visible rule.
     */
    @Override
    public final void onAdsStateChanged(AdsStateChangedEvent isAdPlaying) {
        boolean isPlaying = ((AdSchedule) this.playerEngine.adScheduleProvider.get()).isAdPlaying();
        this.viewModelProvider.setEnabled(isPlaying);
        // Update the next control
        updateNextControl();
        if (pendingResume) {
            pendingResume = false;
            boolean controlsTimerPaused = playerState.controlsDisabled || visible;
            setControlsVisible(!controlsTimerPaused);
        }
    }

    /**
     * Shows the controls on pause unless a seek or item change has armed pendingResume.
     */
    @Override
    public final void onPlaybackPaused(PlaybackPausedEvent playbackEvent) {
        setControlsVisible(!pendingResume);
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        playbackRate.setValue(event.getPlaybackRate());
    }

    /**
     * Asks the page's player for its cues, stringified as JSON, and hands them to
     * WebResultHandler.getCues.
     */
    @Override
    public final void onCuesRequest(CuesRequestEvent cuesRequestEvent) {
        playerEngine.jsExecutor.evaluate("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));",
                         true,
                         true);
    }

    /**
     * The stored value is the mute flag from the event, not a volume level.
     */
    @Override
    public final void onVolumeChanged(VolumeEvent volumeChanged) {
        volume.setValue(volumeChanged.getMute());
    }

    /**
     * A fullscreen change can reveal or hide the Next control, so it is recomputed here.
     */
    @Override
    public final void onFullscreenChanged(FullscreenChangedEvent isFullscreen) {
        boolean isFull = isFullscreen.isFullscreen();
        this.isFullscreen.setValue(isFull);
        updateNextControl();
    }

    /**
     * Reapplies the visibility rule after a seek and refreshes the Next control.
     */
    @Override
    public final void onSeekComplete(SeekEndEvent isSeeking) {
        boolean controlsTimerPaused = playerState.controlsDisabled || visible;
        setControlsVisible(!controlsTimerPaused);
        updateNextControl();
    }

    /**
     * Marks loading and shows the controls through updateControlsVisibility.
     */
    @Override
    public final void onPlayerSetup(PlayerSetupEvent isReady) {
        isLoading = true;
        updateControlsVisibility();
    }

    /**
     * Keeps the stored duration (0 if none) and takes the new position from the event. It clears
     * the setup-error flag unless a cast session exists and its a() returns true, then always
     * shows the controls.
     */
    @Override
    public final void onPlaybackComplete(CastConnectedEvent isCompleted) {
        double duration = durationSeconds.getValue() != null ? durationSeconds.getValue() : 0.0;
        updateTimeline(isCompleted.getPosition(), duration);
        com.jwplayer.a.g_2 castSession = playerEngine.castSession;
        if (castSession == null || !castSession.a()) {
            isSetupError.setValue(false);
        }
        setControlsVisible(true);
    }

    /**
     * Sets the setup-error flag when there is no cast session or its a() returns false.
     */
    @Override
    public final void onDeviceConnected(CastDisconnectedEvent connected) {
        com.jwplayer.a.g_2 castSession = this.playerEngine.castSession;
        if (castSession == null || !castSession.a()) {
            this.isSetupError.setValue(true);
        }
    }

    /**
     * A non-null device sets the multiple-items flag; nothing here sets it back to false.
     */
    @Override
    public final void onCastDeviceChanged(CastDeviceEvent castDevice) {
        if (castDevice.device != null) {
            this.hasMultiplePlaylistItems.setValue(true);
        }
    }

    /**
     * Every position tick reclassifies the stream and recomputes the live-edge flag through
     * updateTimeline.
     */
    @Override
    public final void onPositionChanged(PositionEvent position) {
        updateTimeline(position.getPosition(), position.getDuration());
    }

    /**
     * Hides the controls and arms pendingResume, so a pause that follows does not show them again.
     */
    @Override
    public final void onSeekStarted(PlayRequestEvent seekStarted) {
        pendingResume = true;
        setControlsVisible(Boolean.FALSE);
    }

    /**
     * Index 0 clears the selection flag; any higher index sets it.
     */
    @Override
    public final void onCaptionIndexChanged(CaptionIndexChangedEvent indexChanged) {
        this.captionIndex = indexChanged.getIndex();
        this.isCaptionSelected.setValue(this.captionIndex > 0);
    }

    /**
     * A non-null playlist sets the multiple-items flag true; a null one leaves it unchanged.
     */
    @Override
    public final void onPlaylistPresent(PlaylistPresentEvent playlistLoaded) {
        if (playlistLoaded.playlist != null) {
            this.hasMultiplePlaylistItems.setValue(true);
        }
    }

    /**
     * Same visibility rule as after seeks and ad breaks: hidden when disabled or already visible.
     */
    @Override
    public final void onPlaybackStateChanged(PlaybackStateChangedEvent playbackState) {
        boolean controlsTimerPaused = playerState.controlsDisabled || visible;
        setControlsVisible(!controlsTimerPaused);
    }

    /**
     * Skips live streams (duration -1). The stored value is bufferPercent × duration / 100,
     * truncated: 50 with 200 gives 100. Math.abs keeps DVR values positive: 50 with -120 gives
     * -60, stored as 60.
     */
    @Override
    public final void onBufferProgress( BufferProgressEvent event) {
        if (event.getDuration() != -1.0) {
            int percent = Double.valueOf(
                    (event.getBufferPercent() * event.getDuration()) / 100d).intValue();
            bufferPercent.setValue(Math.abs(percent));
        }
    }

    public final LiveData<Double> getPosition() {
        return positionSeconds;
    }

    public final LiveData<Double> getDuration() {
        return durationSeconds;
    }

    public final LiveData<Double> getPlaybackRateLiveData() {
        return playbackRate;
    }

    public final LiveData<Boolean> getHasCaptions() {
        return this.hasCaptions;
    }

    public final LiveData<Boolean> getIsCaptionSelected() {
        return this.isCaptionSelected;
    }

    /**
     * Returns isReady, which both playing-state observers write.
     */
    public final LiveData<Boolean> getIsBuffering() {
        return this.isReady;
    }

    public final LiveData<StreamType> getStreamType() {
        return this.streamType;
    }

    public final LiveData<Boolean> getIsFullscreen() {
        return this.isFullscreen;
    }

    public final LiveData<Boolean> getIsCastAvailable() {
        return this.isCastAvailable;
    }

    public final LiveData<LiveWindow> getPlaylistItem() {
        return playlistItem;
    }

    public final LiveData<Boolean> getIsLive() {
        return this.isLive;
    }

    public final LiveData<Integer> getBufferPercent() {
        return this.bufferPercent;
    }

    /**
     * Returns the multiple-playlist-items flag, the same LiveData that configure, the playlist
     * callbacks and the cast callbacks update.
     */
    public final LiveData<Boolean> getHasMultipleCaptions() {
        return this.hasMultiplePlaylistItems;
    }

    public final LiveData<Boolean> getHasNext() {
        return this.hasNextItem;
    }

    public final LiveData<Boolean> getHasPrevious() {
        return this.hasPreviousItem;
    }

    public final LiveData<Boolean> getIsDvr() {
        return this.isDvr;
    }

    public final LiveData<Integer> getThumbnailStatus() {
        return thumbnailStatus;
    }

    public final LiveData<Bitmap> getThumbnail() {
        return thumbnailBitmap;
    }

    public final LiveData<List<Caption>> getCaptionsList() {
        return captionsList;
    }

    public final LiveData<Boolean> getIsSetupError() {
        return isSetupError;
    }

    /**
     * These three delegate to the item view model passed to the constructor.
     */
    public final LiveData<String> getTitle() {
        return this.viewModel.getTitle();
    }

    public final LiveData<Boolean> getIsLoading() {
        return this.viewModel.getIsLoading();
    }

    public final LiveData<List<PlaylistItem2>> getAdBreaks() {
        return this.viewModel.getAdBreaks();
    }

    @Override
    public final LiveData<AnalyticsSession> getAnalyticsSession() {
        return super.getAnalyticsSession();
    }

    /**
     * Exposed as MutableLiveData, so callers can write the flag directly.
     */
    public final MutableLiveData<Boolean> getIsVisibleLiveData() {
        return isVisible;
    }

    public final MutableLiveData<Boolean> getIsAtLiveEdge() {
        return isAtLiveEdge;
    }

    public final LiveData<List<QualityLevel>> getPlaylistItemsLiveData() {
        return playlistItems;
    }

    /**
     * Converts percentage cue times into seconds using the stored duration (0 if unknown).
     * Example: with duration 200, begin "25%" becomes "50.0" and end "50%" becomes "100.0". An end
     * is converted only when its begin is a percentage. The input list is copied, so only the
     * copy's entries are replaced.
     */
    @Override
    public final void onLevelsChanged(List<QualityLevel> mediaLevels) {
        Double durationValue = this.getDuration().getValue();
        double duration = 0.0;

        if (durationValue != null) {
            duration = durationValue;
        }

        MutableLiveData<List<QualityLevel>> items = playlistItems;

        List<QualityLevel> levels = new ArrayList<>(mediaLevels);

        for (int i = 0; i < levels.size(); i++) {
            QualityLevel level = levels.get(i);
            if (level.getBegin().contains("%")) {
                double biasPercentage = Double.parseDouble(level.getBegin().replace("%", ""));
                double biasSeconds = (biasPercentage * duration) / 100.0;

                String offsetPercentage = level.getEnd();
                if (offsetPercentage != null && offsetPercentage.contains("%")) {
                    offsetPercentage = String.valueOf(Double.parseDouble(offsetPercentage.replace("%", "")) * duration / 100.0);
                }

                QualityLevel modifiedLevel = new QualityLevel(String.valueOf(biasSeconds), offsetPercentage, level.getKind(), level.getLabel());
                levels.set(i, modifiedLevel);
            }
        }
        items.setValue(levels);
    }

    /**
     * Closes the controller if it is open, calls the player API's a(), then restarts the hide
     * timer.
     */
    public final void pauseAndStop() {

        if (playbackController.isOpen()) {
            playbackController.setOpen(false);
        }
        playerApi.a();
        restartHideTimer();
    }

    /**
     * Only restarts the hide timer; it issues no playback call.
     */
    public final void resumePlayback() {
        restartHideTimer();
    }

    /**
     * Only hides the controls.
     */
    public final void playNext() {
        hideControls();
    }

    public final void pausePlayback() {
        playbackController.pause();
    }

    public final void resumeCast() {
        playbackController.resume();
    }

    /**
     * Passes the position unchanged to l0, the same call seekToLive uses.
     */
    public final void seekToPosition(double position) {
        playerApi.l0(position);
    }

    /**
     * A null DVR flag counts as not DVR. With a window ending at 120, it seeks to 120.
     */
    public final void seekToLive() {
        Boolean isDvr = this.isDvr.getValue();
        LiveWindow window = playlistItem.getValue();
        if (isDvr != null && isDvr && window != null) {
            // Seeks to the live window end only for DVR, once a window has been reported.
            playerApi.l0(window.getEnd());
        }
    }

    /**
     * Acts only on a real change. After the superclass call, controls may show (unless disabled
     * and based on the inherited visible field) only during an ad, error, pause, buffering,
     * waiting or completion; in every other state they are hidden.
     */
    @Override
    public final void setVisible(boolean isVisible) {
        if (this.visible != isVisible) {
            super.setVisible(isVisible);
            boolean isError = (playerState.state == PlayerState.ERROR);
            boolean isComplete = (playerState.state == PlayerState.COMPLETE);

            boolean adPlaying = ((AdSchedule) this.playerEngine.adScheduleProvider.get()).isAdPlaying();
            if (adPlaying || isError || playerState.state == PlayerState.PAUSED ||
                playerState.state == PlayerState.BUFFERING || playerState.waiting || isComplete) {
                setControlsVisible(!playerState.controlsDisabled && !visible);
            } else {
                setControlsVisible(false);
            }
        }
    }

    /**
     * When a provider exists, nothing changes on error, on completion, or while it is locked, a
     * menu is open or an overlay is shown. The hide timer restarts only when the controls are
     * shown.
     */
    public final void setPlaybackVisible(boolean isVisible) {

        ViewModelProvider2 vmp = this.viewModelProvider;
        if (vmp != null) {
            // Leave the controls as they are on error, on completion or while one of the flags is set
            if (playerState.state == PlayerState.ERROR || playerState.state == PlayerState.COMPLETE ||
                    vmp.locked || vmp.menuOpen || vmp.overlayShown) {
                return;
            }
        }
        setControlsVisible(isVisible);
        if (isVisible) restartHideTimer();
    }

    /**
     * Builds and evaluates playerInstance.trigger('controlbarVisibility', {"visible":true});
     * through the bridge executor. A JSONException is printed and the event is still sent.
     */
    public final void sendControlbarVisibility(boolean isVisible) {
        JavascriptBridge javascriptBridge = this.javascriptBridge;
        JSONObject props = new JSONObject();
        try {
            props.put("visible", isVisible);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String event = "controlbarVisibility";
        String eventCmd = String.format("trigger('%s', %s);", event, props.toString());

        javascriptBridge.executor.evaluate(String.format("playerInstance.%s", eventCmd), true, true);
    }

    /**
     * Replays through the advertising controller, hides the controls and closes the controller if
     * it is open.
     */
    public final void onReplay() {
        advertisingController.replay();
        hideControls();
        if (playbackController.isOpen()) {
            playbackController.setOpen(false);
        }
    }

    /**
     * Looks up the thumbnail for the given position and publishes it; the result is stored as
     * returned.
     */
    public final void setThumbnailPosition(double position) {
        thumbnailBitmap.setValue(timeFormatter.getThumbnail(position));
    }

    /**
     * Mutes through the engine and keeps the controls up by restarting the hide timer.
     */
    public final void setMuted(boolean isMuted) {
        playerEngine.setMute(isMuted);
        restartHideTimer();
    }

    /**
     * With no caption chosen (index 0), passes 1 and records true; otherwise passes 0 and records
     * false.
     */
    public final void toggleControls() {
        this.isToggled = captionIndex == 0;
        this.controlsToggler.toggle(captionIndex == 0 ? 1 : 0);
    }

    /**
     * Flips the controller's open state: an open controller closes and a closed one opens.
     */
    public final void toggleCast() {
        if (playbackController.isOpen()) {
            if (playbackController.isOpen()) {
                playbackController.setOpen(false);
            }
        } else {
            playbackController.setOpen(true);
        }
    }

    /**
     * Closes the controller if it is open before calling the player API's b().
     */
    public final void disconnect() {
        if (playbackController.isOpen()) {
            playbackController.setOpen(false);
        }
        playerApi.b();
    }

    /**
     * Delegates to the item view model, which the constructor does not require to be non-null.
     */
    public final void release() {
        viewModel.release();
    }
}

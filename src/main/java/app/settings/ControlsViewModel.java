/*
 * Turns player, playlist, seek, ad, fullscreen and cast events into LiveData flags that the
 * controls view observes. onConfigLoaded stores the config and registers this object with each
 * event registry. onDetach removes the same registrations and drops the config, so handlers that
 * read config work only between those two calls. Private flags such as suppressed, pendingUpdate,
 * awaitingInteraction, live and dvrActive carry state from one event to a later one; for example,
 * an ad-break end defers a visibility refresh to the next playlist reset. Visibility goes through
 * updateVisibility and is mostly computed by shouldShowControls or from the model's ad-break flag
 * and uiEnabled.
 */
package app.settings;

import app.ads.AdSchedule;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.config.PlayerSettings;

import app.events.AdBreakEndEvent;
import app.events.AdPlayingEvent;
import app.events.AdStartedEvent;
import app.events.CastConnectedEvent;
import app.events.CastDisconnectedEvent;
import app.events.FullscreenEvent;
import app.events.PlayRequestEvent;
import app.events.PlaylistCompleteEvent;
import app.events.PlaylistItemEvent;
import app.events.PlaylistLoadedEvent;
import app.events.PlaylistResetEvent;
import app.events.PlayStateEvent;
import app.events.PositionEvent;
import app.events.SeekEndEvent;
import app.events.SeekStartEvent;
import app.events.SetupErrorEvent;

import app.listeners.AdBreakEndEventListener;
import app.listeners.AdBreakEndListener;
import app.listeners.AdStartedEventListener;
import app.listeners.AdStartedListener;
import app.listeners.AdsStateEvent;
import app.listeners.CastListener;
import app.listeners.ItemReadyListener;
import app.listeners.PlaybackListener;
import app.listeners.PlaybackRateEvent;
import app.listeners.PlaybackStateEvent;
import app.listeners.PlaylistCompleteListener;
import app.listeners.PlaylistLoadedListener;
import app.listeners.PlayStateListener;
import app.listeners.PositionListener;
import app.listeners.SeekStartListener;
import app.listeners.ViewStateListener;

import app.model.PlayerModel;
import app.model.PlayerContext;

import app.state.PlayerInteraction;
import app.state.PlayerState;

import app.bus.AdEventRegistry;
import app.bus.CastEventRegistry;
import app.bus.EventBus;
import app.bus.FullscreenEventRegistry;
import app.bus.PlaybackEventRegistry;
import app.bus.PlaylistEventRegistry;
import app.bus.SeekEventRegistry;
import app.bus.SetupEventRegistry;

import app.eventtypes.SetupEvent;

import app.scope.ViewModelScope;

import app.viewmodel.ConfigHolder;
import app.viewmodel.ControlCallbacks;

import com.jwplayer.a.g_2;
import com.jwplayer.b.e_2;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import jwplayer.playback.IndexChangeListener;

/**
 * Drives the state of the playback controls from player events.
 */
public final class ControlsViewModel extends PlayerBaseViewModel
        implements AdBreakEndEventListener, SeekStartListener, PlaybackListener, ViewStateListener,
        AdStartedEventListener, ItemReadyListener, AdBreakEndListener, AdStartedListener, PlayStateListener,
        PlaylistLoadedListener, AdsStateEvent, PlaybackRateEvent, PlaybackStateEvent, PlaylistCompleteListener, CastListener,
        PositionListener {

    /**
     * Set in onConfigLoaded and cleared in onDetach; onFullscreen, onPlaylistReset and
     * onSetupError read it with no null check.
     */
    private PlayerConfig config;
    public PlayerSettings.Listener settings;
    /**
     * Last value passed to setPlaybackActive; onPlaylistReset copies it into showOverlay.
     */
    private boolean playbackActive;
    /**
     * True from onAdStarted or onAdPlaying until reset; while it is true, onFullscreen forces the
     * previous and next buttons off.
     */
    private boolean suppressed = false;
    /**
     * Holds the last PlayStateEvent's isActive value, written in onPlayStateChanged and cleared by
     * reset and onConfigLoaded.
     */
    private boolean adActive;
    /**
     * Set by onAdBreakEnd and by reset, and consumed once by the next onPlaylistReset, which then
     * recomputes visibility and fires the primary action.
     */
    private boolean pendingUpdate = false;
    /**
     * Taken from config.q().n() in onConfigLoaded.
     */
    public boolean controlsEnabled;
    /**
     * Set by onSeeking and cleared by onAdBreakEnd and by the SeekEndEvent handler before it
     * updates visibility.
     */
    private boolean seeking  = false;
    /**
     * Set only by reset. The next setUserActive call that gets past its state checks clears it and
     * reports a user interaction; onPlaylistReset and onSetupError clear it without reporting.
     */
    private boolean awaitingInteraction = false;
    /**
     * live and dvrActive are derived from the stream duration in onPositionChanged and keep the
     * rewind and fast-forward flags in step with the stream type.
     */
    private boolean live = false;
    private boolean dvrActive = false;
    /**
     * Index from the last PlaylistItemEvent.
     */
    public int currentIndex = 0;
    /**
     * Item count from the last PlaylistLoadedEvent; hasPlaylist is true only when this is above 1,
     * so it stays false until a playlist loads.
     */
    public int playlistSize = 0;
    private final PlayerModel model;
    public MutableLiveData<Boolean> showControls = new MutableLiveData<>();
    public MutableLiveData<Boolean> paused = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasPlaylist = new MutableLiveData<>();
    public MutableLiveData<Boolean> showRewind = new MutableLiveData<>();
    public MutableLiveData<Boolean> showFastForward = new MutableLiveData<>();
    public MutableLiveData<Boolean> showLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> showReplay = new MutableLiveData<>();
    public MutableLiveData<Boolean> controlsLocked = new MutableLiveData<>();
    public MutableLiveData<String> title = new MutableLiveData<>();
    public MutableLiveData<Boolean> showPreviousButton = new MutableLiveData<>();
    public MutableLiveData<String> description = new MutableLiveData<>();
    public MutableLiveData<Boolean> showNextButton = new MutableLiveData<>();
    public MutableLiveData<Boolean> showOverlay = new MutableLiveData<>();
    public MutableLiveData<Boolean> isAudioOnly = new MutableLiveData<>();
    public MutableLiveData<Boolean> isReady = new MutableLiveData<>();
    public ConfigHolder.Creator configCreator;
    public PlayerContext playerContext;
    public final e_2 eventHandler;
    public IndexChangeListener analytics;
    private PlaybackEventRegistry playerEvents;
    private PlaylistEventRegistry playlistEvents;
    private SeekEventRegistry timeEvents;
    private SetupEventRegistry setupEvents;
    private AdEventRegistry adEvents;
    private ControlEventsHolder controlEvents;
    private FullscreenEventRegistry fullscreenEvents;
    private CastEventRegistry castEvents;

    public ControlsViewModel(
            @NonNull ViewModelScope viewModelScope,
            @NonNull PlayerContext playerContext,
            @NonNull e_2 eventHandler,
            @NonNull IndexChangeListener analytics,
            @NonNull SetupEventRegistry setupEventRegistry,
            @NonNull EventBus bus,
            @NonNull PlaybackEventRegistry playerEventRegistry,
            @NonNull PlaylistEventRegistry playlistEventRegistry,
            @NonNull SeekEventRegistry timeEventRegistry,
            @NonNull AdEventRegistry adEventRegistry,
            @NonNull FullscreenEventRegistry fullscreenEventRegistry,
            @NonNull CastEventRegistry castEventRegistry,
            @NonNull app.viewmodel.ViewModelProvider viewModelProvider,
            @NonNull ControlCallbacks callbacks,
            @NonNull ControlEventsHolder controlEvents, PlayerModel model,
            @NonNull ConfigHolder.Creator configCreator) {
        // The model goes to the base class and is also kept here, because shouldShowControls and
        // several handlers read its state and ad-break flag.
        super(bus, callbacks, viewModelScope, viewModelProvider, model);
        this.model = model;
        this.configCreator = configCreator;
        this.playerContext = playerContext;
        this.eventHandler = eventHandler;
        this.analytics = analytics;
        this.playerEvents = playerEventRegistry;
        this.timeEvents = timeEventRegistry;
        this.setupEvents = setupEventRegistry;
        this.adEvents = adEventRegistry;
        this.playlistEvents = playlistEventRegistry;
        this.controlEvents = controlEvents;
        this.fullscreenEvents = fullscreenEventRegistry;
        this.castEvents = castEventRegistry;
    }

    /**
     * Used when an ad starts or plays. Visibility follows shouldShowControls, which returns false
     * while the model reports an ad break, and then every button and state flag is turned off.
     */
    private void resetControlStates() {
        updateVisibility(shouldShowControls());
        hasPlaylist.setValue(false);
        showRewind.setValue(false);
        showFastForward.setValue(false);
        showLoading.setValue(false);
        showReplay.setValue(false);
        showControls.setValue(false);
        paused.setValue(false);
        showOverlay.setValue(false);
        isReady.setValue(false);
    }

    /**
     * True when the model is buffering, in error, paused or complete, or has started, and there is
     * no active ad break and uiEnabled is not set. Example: PAUSED with no ad break and uiEnabled
     * false gives true; the same state with adBreakActive gives false.
     */
    private boolean shouldShowControls() {
        PlayerModel m = model;
        PlayerState current = m.state;
        return (current == PlayerState.BUFFERING
                || current == PlayerState.ERROR
                || m.hasStarted
                || current == PlayerState.PAUSED
                || current == PlayerState.COMPLETE)
                && !m.adBreakActive
                && !uiEnabled;
    }

    @Override
    public final void onPlayRequested(PlayRequestEvent ignored) {
        // Controls become visible unless an ad break is active or uiEnabled is set.
        updateVisibility(!model.adBreakActive && !uiEnabled);
        showControls.setValue(true);
        paused.setValue(false);
        showReplay.setValue(false);
        showLoading.setValue(false);
        // With playlistSize 1 this is false, and with 2 it is true.
        hasPlaylist.setValue(playlistSize > 1);
        // For a live stream, rewind and fast-forward keep the off state that onPositionChanged
        // gave them.
        if (!live) {
            showRewind.setValue(true);
            showFastForward.setValue(true);
        }
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // Both flags mirror the event's fullscreen state.
        isAudioOnly.setValue(event.isFullscreen());
        controlsLocked.setValue(event.isFullscreen());
        // Previous and next follow config.e() and config.d(), but stay hidden while suppressed is
        // set by an ad.
        showPreviousButton.setValue(config.e() && !suppressed);
        showNextButton.setValue(config.d() && !suppressed);
    }

    @Override
    public final void onSeekStart(SeekEndEvent ignored) {
        // The seek has ended, so its flag is cleared before visibility is computed.
        seeking = false;
        // Because seeking was just cleared, this reduces to no ad break and uiEnabled unset.
        updateVisibility(!model.adBreakActive && !uiEnabled && !seeking);
        showLoading.setValue(false);
        showControls.setValue(false);
        paused.setValue(false);
        showReplay.setValue(true);
    }

    public final void setUserActive(boolean userActive) {
        // With a null provider the state checks are skipped, and the update always goes ahead.
        app.viewmodel.ViewModelProvider provider = viewModelProvider;
        if (provider != null) {
            PlayerState current = model.state;
            // Error or complete states, or a finished or destroyed provider, leave visibility and
            // callbacks untouched and keep awaitingInteraction set.
            if (current == PlayerState.ERROR || current == PlayerState.COMPLETE
                    || provider.isFinished
                    || provider.isDestroyed) {
                return;
            }
        }
        updateVisibility(userActive);

        if (userActive) {
            onPrimaryAction();
        }

        // One-time follow-up after reset; when userActive is true, the primary action is notified
        // here a second time.
        if (awaitingInteraction) {
            awaitingInteraction = false;
            eventHandler.w0(PlayerInteraction.INTERACTION);
            onPrimaryAction();
        }

    }

    public final void setPlaybackActive(boolean active) {
        playbackActive = active;
        // Example: active true while the model is IDLE still gives false.
        showOverlay.setValue(
                active
                        && model.state != PlayerState.ERROR
                        && model.state != PlayerState.IDLE
        );
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent ignored) {
        // The refresh is deferred: onPlaylistReset sees pendingUpdate, then recomputes visibility
        // and fires the primary action.
        seeking = false;
        pendingUpdate = true;
    }

    @Override
    public final void setUiEnabled(boolean disabled) {
        // An unchanged value returns early, so neither the base class nor visibility is touched.
        if (uiEnabled == disabled) {
            return;
        }

        super.setUiEnabled(disabled);
        // Runs after the base class has handled the new value, so the recomputed visibility
        // reflects it.
        updateVisibility(shouldShowControls());
    }

    @Override
    public final void onPlaylistReset(PlaylistResetEvent ignored) {
        awaitingInteraction = false;
        isReady.setValue(false);
        showControls.setValue(false);
        // A reset leaves paused true and controls false, the reverse of onPlayRequested.
        paused.setValue(true);
        if (!live) {
            showRewind.setValue(true);
            showFastForward.setValue(true);
        }
        showReplay.setValue(false);
        showLoading.setValue(false);
        hasPlaylist.setValue(playlistSize > 1);
        // Previous and next are hidden while the ad schedule held by playerContext reports active;
        // the held value is cast to AdSchedule, so it must be one.
        showPreviousButton.setValue(config.e() && !((AdSchedule) playerContext.adSchedule.get()).isActive());
        showNextButton.setValue(config.d() && !((AdSchedule) playerContext.adSchedule.get()).isActive());
        showOverlay.setValue(playbackActive);

        // Consumes the flag set by onAdBreakEnd or reset, so this refresh happens once per such
        // event.
        if (pendingUpdate) {
            pendingUpdate = false;
            updateVisibility(!model.adBreakActive && !uiEnabled);
            onPrimaryAction();
        }

    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // onDetach reads these registries, so it must run before this method.
        playerContext = null;
        analytics = null;
        playerEvents = null;
        timeEvents = null;
        playlistEvents = null;
        setupEvents = null;
        adEvents = null;
        fullscreenEvents = null;
        configCreator = null;
    }

    public final void onUserInteraction() {
        // Unlike setUserActive, this has no state checks and reports the interaction every time.
        eventHandler.w0(PlayerInteraction.INTERACTION);
        onPrimaryAction();
    }

    /**
     * Called when the playlist completes. Controls and isReady turn on and the other buttons turn
     * off; awaitingInteraction and pendingUpdate make the next setUserActive and onPlaylistReset
     * do their follow-up work.
     */
    public final void reset() {
        suppressed = false;
        uiEnabled = false;
        awaitingInteraction = true;
        adActive = false;
        pendingUpdate = true;
        showControls.setValue(true);
        paused.setValue(false);
        showLoading.setValue(false);
        showReplay.setValue(false);
        hasPlaylist.setValue(false);
        showRewind.setValue(false);
        showFastForward.setValue(false);
        isReady.setValue(true);
        showPreviousButton.setValue(false);
        showNextButton.setValue(false);
        showOverlay.setValue(false);
        updateVisibility(true);
    }

    @Override
    public final void onAdStarted(AdStartedEvent event) {
        // Marks the ad so that onFullscreen hides previous and next until reset.
        suppressed = true;
        resetControlStates();
    }

    @Override
    public final void onPlayStateChanged(PlayStateEvent event) {
        // The loading value is read before it is overwritten below; null counts as not loading, so
        // rewind and fast-forward then show.
        Boolean loadingState = showLoading.getValue();
        boolean loading = loadingState != null ? loadingState : false;
        hasPlaylist.setValue(playlistSize > 1);
        showRewind.setValue(!loading);
        showFastForward.setValue(!loading);
        showLoading.setValue(false);
        showControls.setValue(false);
        paused.setValue(false);
        showReplay.setValue(true);
        adActive = event.isActive();

        // The lines above set the defaults for an active event; an inactive event switches to
        // controls on and replay off.
        if (!adActive) {
            showControls.setValue(true);
            paused.setValue(false);
            showReplay.setValue(false);
        }

        updateVisibility(shouldShowControls());
    }

    @Override
    public final void onSetupError(SetupErrorEvent ignored) {
        // A setup error cancels the interaction report still pending from reset.
        awaitingInteraction = false;
        updateVisibility(!model.adBreakActive && !uiEnabled);
        showLoading.setValue(true);
        showControls.setValue(false);
        paused.setValue(false);
        hasPlaylist.setValue(false);
        showRewind.setValue(false);
        showFastForward.setValue(false);
        showReplay.setValue(false);
        // These use the config flags alone, without the suppressed check that onFullscreen
        // applies.
        showPreviousButton.setValue(config.e());
        showNextButton.setValue(config.d());
        isReady.setValue(false);
    }

    @Override
    public final void onAdPlaying(AdPlayingEvent ignored) {
        // Handled the same way as onAdStarted.
        suppressed = true;
        resetControlStates();
    }

    @Override
    public final void onPositionChanged(PositionEvent event) {
        // A duration of -1 marks a live stream, anything lower a live stream with DVR.
        if ((event.getDuration() == -1 && live)
                || (event.getDuration() < -1 && dvrActive)) {
            // Example: a repeated duration of -1 while live, or of -5 while dvrActive, changes
            // nothing and returns here.
            return;
        }

        // Example: a first duration of -5 sets dvrActive, turns rewind and fast-forward on, and
        // then clears live below; a duration of 120 clears both flags and leaves the buttons as
        // they are.
        if (event.getDuration() < -1) {
            dvrActive = true;
            showRewind.setValue(true);
            showFastForward.setValue(true);
        } else {
            dvrActive = false;
        }

        // A duration of -1 turns rewind and fast-forward off, after the branch above has cleared
        // dvrActive.
        if (event.getDuration() == -1) {
            live = true;
            showRewind.setValue(false);
            showFastForward.setValue(false);
        } else {
            live = false;
        }

    }

    @Override
    public final void onConfigLoaded(PlayerConfig config) {
        super.onConfigLoaded(config);
        // Stored before the values below are set, because they and later handlers read it.
        this.config = config;

        // Every control flag starts off except isReady, and title and description start empty.
        showControls.setValue(false);
        paused.setValue(false);
        hasPlaylist.setValue(false);
        showRewind.setValue(false);
        showLoading.setValue(false);
        showFastForward.setValue(false);
        showReplay.setValue(false);
        controlsLocked.setValue(false);
        isAudioOnly.setValue(false);
        isReady.setValue(true);

        // Each registration must be matched in onDetach.
        setupEvents.addListener(SetupEvent.READY, this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        playerEvents.addListener(app.eventtypes.PlaybackEvent.ERROR, this);
        playerEvents.addListener(app.eventtypes.PlaybackEvent.PLAY, this);
        playerEvents.addListener(app.eventtypes.PlaybackEvent.PAUSE, this);
        playerEvents.addListener(app.eventtypes.PlaybackEvent.BUFFER, this);
        playlistEvents.addListener(app.eventtypes.PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(app.eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(app.eventtypes.PlaylistEvent.PLAYLIST, this);
        timeEvents.addListener(app.eventtypes.SeekEvent.SEEKED, this);
        timeEvents.addListener(app.eventtypes.SeekEvent.SEEK, this);
        timeEvents.addListener(app.eventtypes.SeekEvent.TIME, this);
        adEvents.addListener(app.eventtypes.AdEvent.AD_BREAK_START, this);
        adEvents.addListener(app.eventtypes.AdEvent.AD_BREAK_END, this);
        fullscreenEvents.addListener(app.eventtypes.ScreenEvent.FULLSCREEN, this);
        castEvents.addListener(app.eventtypes.CastEvent.CAST, this);
        title.setValue("");
        description.setValue("");
        showPreviousButton.setValue(config.e());
        showNextButton.setValue(config.d());
        adActive = false;
        controlsEnabled = config.q().n();
    }

    @Override
    public final void onCastDisconnected(CastDisconnectedEvent ignored) {
        g_2 castSession = playerContext.castSession;
        // Visibility changes only when there is no cast session or its a() returns false;
        // otherwise the event is ignored.
        if (castSession == null || !castSession.a()) {
            updateVisibility(false);
        }
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent ignored) {
        // Completion returns the controls to their ready state through reset.
        reset();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        String title = event.getItem().getTitle();
        String description = event.getItem().getDescription();
        // A missing title or description becomes an empty string, so observers never receive null.
        title = title == null ? "" : title;
        description = description == null ? "" : description;
        this.title.setValue(title);
        this.description.setValue(description);
        currentIndex = event.getIndex();
        // Written directly rather than through setUiEnabled, so visibility is not recomputed here.
        uiEnabled = false;
    }

    @Override
    public final void onPlaylistLoaded(PlaylistLoadedEvent event) {
        playlistSize = event.getPlaylist().size();
    }

    @Override
    public final void onCastConnected(CastConnectedEvent ignored) {
        // Same check as onCastDisconnected, but this one shows the controls.
        g_2 castSession = playerContext.castSession;
        if (castSession == null || !castSession.a()) {
            updateVisibility(true);
        }
    }

    @Override
    public final void onSeeking(SeekStartEvent ignored) {
        seeking = true;
        // While a seek is in progress, the player is marked not ready and the controls are hidden.
        isReady.setValue(false);
        updateVisibility(false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        setupEvents.removeListener(SetupEvent.READY, this);
        playerEvents.removeListener(app.eventtypes.PlaybackEvent.PLAY, this);
        playerEvents.removeListener(app.eventtypes.PlaybackEvent.PAUSE, this);
        playerEvents.removeListener(app.eventtypes.PlaybackEvent.ERROR, this);
        playerEvents.removeListener(app.eventtypes.PlaybackEvent.BUFFER, this);
        playlistEvents.removeListener(app.eventtypes.PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.removeListener(app.eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(app.eventtypes.PlaylistEvent.PLAYLIST, this);
        timeEvents.removeListener(app.eventtypes.SeekEvent.SEEK, this);
        timeEvents.removeListener(app.eventtypes.SeekEvent.SEEKED, this);
        timeEvents.removeListener(app.eventtypes.SeekEvent.TIME, this);
        adEvents.removeListener(app.eventtypes.AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(app.eventtypes.AdEvent.AD_BREAK_END, this);
        fullscreenEvents.removeListener(app.eventtypes.ScreenEvent.FULLSCREEN, this);
        castEvents.removeListener(app.eventtypes.CastEvent.CAST, this);
        // With the config gone, onFullscreen, onPlaylistReset and onSetupError must not run after
        // detach until a new config loads.
        config = null;
    }

}

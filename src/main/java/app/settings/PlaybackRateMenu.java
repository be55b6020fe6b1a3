/*
 * Backs the playback-speed submenu: the config's rates become option strings, the current rate is
 * selected, and a chosen string is parsed and handed to the settings handler. The enabled flag
 * combines two fields, ratesAvailable, derived from the rate list and the UI config, and the last
 * reported position, where -1.0 disables the menu. Rate-change, playlist-item and time events are
 * subscribed in onConfigReady and removed in onDetach. Each new item rebuilds the options from the
 * default config.
 */
package app.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.core.EventHandler;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import controls.ControlCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import events.PlaylistItemEvent;
import events.PositionEvent;
import events.RateChangedEvent;

import listeners.PositionListener;
import listeners.ReadyEventE;
import listeners.SeekCompleteEvent;

import player.PlayerContext;

import eventbus.EventBus;
import eventbus.PlaybackEventRegistry;
import eventbus.PlaylistEventRegistry;
import eventbus.SeekEventRegistry;

import eventtypes.PlaybackEvent;
import eventtypes.PlaylistEvent;
import eventtypes.SeekEvent;

import model.SettingsMenu;

public final class PlaybackRateMenu extends MenuViewModel<String> implements SeekCompleteEvent, ReadyEventE, PositionListener {
    private PlaybackEventRegistry playerEvents;
    private PlaylistEventRegistry playlistEvents;
    private SeekEventRegistry timeEvents;
    private PlayerContext model;
    private final EventHandler settings;
    private MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    /**
     * True only when more than one rate exists and the UI config enables playback rates.
     */
    private boolean ratesAvailable = false;
    /**
     * Last position from time events; -1.0 keeps the menu disabled.
     */
    private double position = 0.0;

    public PlaybackRateMenu(@NonNull PlayerContext model, @NonNull EventHandler settings, @NonNull PlaybackEventRegistry playerEvents,
    @NonNull PlaylistEventRegistry playlistEvents, @NonNull SeekEventRegistry timeEvents, @NonNull EventBus eventBus, @NonNull ControlCallbacks controlCallbacks) {
        super(eventBus, SettingsMenu.SETTINGS_PLAYBACK_SUBMENU, controlCallbacks);
        this.model = model;
        this.settings = settings;
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.timeEvents = timeEvents;
    }

    private void updatePlaybackRates(PlayerConfig config) {
        List<String> rateNames = new ArrayList<>();
        // Options come from the array read after the sort, e.g. rates 1.5, 0.5, 1.0 become "0.5",
        // "1.0", "1.5" when both calls return the same array.
        Arrays.sort(config.getPlaybackRates());
        final double[] playbackRates = config.getPlaybackRates();
        for (double rate : playbackRates) {
            // String.valueOf on a double always includes a decimal point, e.g. 1 becomes "1.0",
            // and the selected value uses the same form so it can match an option.
            rateNames.add(String.valueOf(rate));
        }
        this.options.setValue(rateNames);
        this.selected.setValue(String.valueOf(model.config.playbackRate));
        // A single rate, or rates turned off in the UI config, keeps the menu disabled whatever
        // the position.
        boolean available = rateNames.size() > 1 && config.getUiConfig().isPlaybackRatesEnabled();
        this.ratesAvailable = available;
        this.enabled.setValue(available && this.position != -1.0);
    }

    @Override
    public final void onRateChanged(RateChangedEvent event) {
        selected.setValue(String.valueOf(event.getRate()));
        // Restores the enabled state after a rate change, using the availability computed from the
        // config and the current position.
        enabled.setValue(ratesAvailable && position != -1.0);
    }

    public final void setPlaybackRate(String selected) {
        super.selectOption(selected);
        if (selected != null) {
            // A null choice is ignored; otherwise the option string, such as "1.5", is parsed to a
            // float for the settings handler.
            this.settings.setPlaybackRate(Float.parseFloat(selected));
            this.selected.setValue(selected);
        }
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        this.playlistEvents = null;
        this.timeEvents = null;
        this.playerEvents = null;
        this.model = null;
    }

    @Override
    @NonNull
    public final LiveData<Boolean> getEnabled() {
        return enabled;
    }

    @Override
    public final void onPositionChanged(PositionEvent event) {
        double position = event.getPosition();
        // A repeated position returns early, so identical time events do not set the flag again.
        if (position == this.position) {
            return;
        }
        this.position = position;
        boolean enabled = false;
        if (this.position != -1.0 && ratesAvailable) {
            enabled = true;
        }
        this.enabled.setValue(enabled);
    }

    @Override
    public final void onConfigReady(PlayerConfig config) {
        super.onConfigReady(config);
        // Disabled before subscribing; updatePlaybackRates then decides the real state from the
        // rates and position.
        this.enabled.setValue(false);
        playerEvents.subscribe(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.subscribe(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.subscribe(SeekEvent.TIME, this);
        updatePlaybackRates(config);
    }

    @Override
    public final void onPlaylistItemReady(PlaylistItemEvent item) {
        // Disables the menu and rebuilds options and selection from the model's default config for
        // the new item.
        enabled.setValue(false);
        updatePlaybackRates(model.config.defaultConfig);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Removes the same three subscriptions that onConfigReady adds.
        playerEvents.unsubscribe(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        timeEvents.unsubscribe(SeekEvent.TIME, this);
        playlistEvents.unsubscribe(PlaylistEvent.PLAYLIST_ITEM, this);
    }
}

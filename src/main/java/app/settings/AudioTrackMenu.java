/*
 * Backs the audio-track submenu. Track lists and track-change notifications from the audio
 * registry fill the inherited options and selected values. A separate enabled flag is true only
 * while more than one track is listed. A user's choice is mapped back to its position in the
 * options list and passed to the audio controller. Subscriptions are made in onConfigReady and
 * undone in onDetach, and a new playlist item clears the options, the selection and the flag until
 * fresh tracks arrive.
 */
package app.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import audio.AudioController;

import controls.ControlCallbacks;

import java.util.List;

import model.SettingsMenu;

import events.AudioTrackChangedEvent;
import events.AudioTracksEvent;
import events.PlaylistItemEvent;

import listeners.AudioTrackChangedListener;
import listeners.AudioTracksListener;
import listeners.ReadyEventE;

import eventbus.AudioTrackEventRegistry;
import eventbus.EventBus;
import eventbus.PlaylistEventRegistry;

import eventtypes.AudioTrackEvent;
import eventtypes.PlaylistEvent;

public final class AudioTrackMenu extends MenuViewModel<AudioTrack> implements AudioTracksListener, AudioTrackChangedListener, ReadyEventE {
    private AudioTrackEventRegistry audioTrackModel;
    private PlaylistEventRegistry playlistEvents;
    private AudioController audioController;
    /**
     * Set to false on config ready and on each new item, and recomputed from the track count on
     * every track-list or track-change event.
     */
    private MutableLiveData<Boolean> enabled = new MutableLiveData();

    public AudioTrackMenu(@NonNull AudioTrackEventRegistry audioTrackModel, @NonNull PlaylistEventRegistry playlistEvents, @NonNull EventBus eventBus, @NonNull ControlCallbacks controlCallbacks, AudioController audioController) {
        super(eventBus, SettingsMenu.SETTINGS_AUDIOTRACKS_SUBMENU, controlCallbacks);
        this.audioTrackModel = audioTrackModel;
        this.playlistEvents = playlistEvents;
        this.audioController = audioController;
    }

    /**
     * True only when the options list is set and holds at least two tracks, since a single track
     * leaves nothing to switch to.
     */
    private boolean hasMultipleTracks() {
        return this.options.getValue() != null && this.options.getValue().size() > 1;
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        options.setValue(event.getTracks());
        if (!event.getTracks().isEmpty()) {
            // Needs the event's selected index to lie inside its own track list, because the
            // list's get throws on an out-of-range index.
            selected.setValue(event.getTracks().get(event.getSelectedIndex()));
        } else {
            selected.setValue(null);
        }
        // Computed after options is replaced, so it reflects the new list rather than the previous
        // item's.
        enabled.setValue(hasMultipleTracks());
    }

    public final void setAudioTrack(AudioTrack selectedItem) {
        Integer index;
        // The parent records the choice first; the controller is told only when the track is in
        // the current options list, by its position, e.g. the second of three tracks gives index
        // 1.
        super.selectOption(selectedItem);
        List<AudioTrack> options = this.options.getValue();
        if (options == null || !options.contains(selectedItem)) {
            index = null;
        } else {
            index = Integer.valueOf(options.indexOf(selectedItem));
        }
        if (index != null) {
            audioController.selectTrack(index.intValue());
        }
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackChangedEvent event) {
        AudioTrack selected;
        int i = event.getIndex();
        List<AudioTrack> options = this.options.getValue();
        // An index outside the list, such as 3 with three tracks or -1, clears the selection and
        // disables the menu instead of throwing.
        if (options == null || i >= options.size() || i < 0) {
            selected = null;
        } else {
            selected = options.get(i);
        }
        // The flag needs both a resolved track and more than one option, so an unknown index
        // disables the menu even with several tracks.
        enabled.setValue(selected != null && hasMultipleTracks());
        this.selected.setValue(selected);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        this.playlistEvents = null;
        this.audioTrackModel = null;
        this.audioController = null;
    }

    @Override
    @NonNull
    public final LiveData<Boolean> getEnabled() {
        return this.enabled;
    }

    @Override
    public final void onConfigReady(PlayerConfig config) {
        super.onConfigReady(config);
        // Both audio events and the playlist-item event route back to this object's listener
        // methods, and the menu stays disabled until the first track list arrives.
        this.audioTrackModel.subscribe(AudioTrackEvent.AUDIO_TRACKS, this);
        this.audioTrackModel.subscribe(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        this.playlistEvents.subscribe(PlaylistEvent.PLAYLIST_ITEM, this);
        this.enabled.setValue(false);
    }

    @Override
    public final void onPlaylistItemReady(PlaylistItemEvent item) {
        // A new item's tracks are unknown until its track-list event, so the previous item's
        // options and selection are dropped.
        options.setValue(null);
        selected.setValue(null);
        enabled.setValue(false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Removes the same three subscriptions that onConfigReady adds.
        audioTrackModel.unsubscribe(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        audioTrackModel.unsubscribe(AudioTrackEvent.AUDIO_TRACKS, this);
        this.playlistEvents.unsubscribe(PlaylistEvent.PLAYLIST_ITEM, this);
    }
}

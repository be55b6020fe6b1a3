/*
 * Serves the playlist overlay. Playlist, title and playing state come straight from the
 * PlaylistStore, thumbnails come from the ThumbnailLoader, and clicks go to eventHandler.
 * controlsHidden is recomputed whenever visibility is set or changes, gated by the base class's
 * visibility values. castAvailable mirrors fullscreen events, subscribed in onConfigLoaded and
 * unsubscribed in onDetach.
 */
package app.settings;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.b.e_2;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.List;

import app.bus.FullscreenEventRegistry;
import app.bus.EventBus;

import app.events.FullscreenEvent;

import app.eventtypes.ScreenEvent;

import app.listeners.ItemReadyListener;

import app.overlay.PlaylistItemCallbacks;
import app.playlist.PlaylistItem2;
import app.store.PlaylistStore;

import app.thumbnail.ThumbnailLoader;

/**
 * Exposes the playlist, its thumbnails and title for the playlist overlay.
 */
public final class PlaylistViewModel extends BaseViewModel implements ItemReadyListener, PlaylistItemCallbacks {

    private PlaylistStore playlistStore;
    /**
     * Changed only by FullscreenEvent and starts false.
     */
    private MutableLiveData<Boolean> castAvailable = new MutableLiveData<>(false);
    private FullscreenEventRegistry fullscreenEvents;
    public MutableLiveData<Boolean> controlsHidden = new MutableLiveData<>(false);
    private ThumbnailLoader imageLoader;
    private final e_2 eventHandler;

    public PlaylistViewModel(@NonNull EventBus eventBus,
                             FullscreenEventRegistry fullscreenEvents,
                             PlaylistStore playlistStore,
                             ThumbnailLoader imageLoader,
                             e_2 eventHandler) {
        super(eventBus);
        this.fullscreenEvents = fullscreenEvents;
        this.playlistStore = playlistStore;
        this.imageLoader = imageLoader;
        this.eventHandler = eventHandler;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        castAvailable.setValue(event.isFullscreen());
    }

    @Override
    public final void updateVisibility(Boolean visible) {
        // A null request counts as hidden.
        boolean isVisible = visible != null ? visible.booleanValue() : false;
        Boolean visibleValue = uiLayerVisible.getValue();

        // controlsHidden follows the request only while uiLayerVisible is null or true. Example:
        // uiLayerVisible false and visible true give controlsHidden false.
        if (visibleValue == null || visibleValue) {
            controlsHidden.setValue(isVisible);
        } else {
            controlsHidden.setValue(false);
        }

        // The base class gets the original Boolean, including null.
        super.updateVisibility(visible);
    }

    @Override
    public final LiveData<List<PlaylistItem2>> getPlaylist() {
        return playlistStore.playlist;
    }

    public final Bitmap loadThumbnail(PlaylistItem2 item) {
        // Passes the wrapped playlist item to the loader; imageLoader is null after onCleared.
        return imageLoader.getThumbnail(item.getPlaylistItem());
    }

    public final void onStopClicked() {
        // Hides the overlay first, then hands off to eventHandler.a().
        updateVisibility(false);
        eventHandler.a();
    }

    public final LiveData<Boolean> getCastAvailable() {
        return castAvailable;
    }

    public final void onPlaylistItemClicked(PlaylistItem2 item) {
        eventHandler.l0(item.getPlaylistItem());
    }

    @Override
    public final LiveData<Boolean> getPlaying() {
        return playlistStore.playing;
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // onDetach still uses fullscreenEvents, so it must run before this.
        fullscreenEvents = null;
        imageLoader = null;
    }

    @Override
    public final LiveData<String> getTitle() {
        return playlistStore.title;
    }

    @Override
    public final void onConfigLoaded(PlayerConfig config) {
        super.onConfigLoaded(config);
        fullscreenEvents.addListener(ScreenEvent.FULLSCREEN, this);
    }

    @Override
    public final void onVisibilityChanged(Boolean visible) {
        // A null current visibility counts as false.
        boolean currentVisible = getVisible().getValue() != null
                ? getVisible().getValue()
                : false;

        // Here the incoming value is the gate and the current visibility is the result, the
        // reverse of updateVisibility; a false incoming value forces controlsHidden false.
        if (visible == null || visible) {
            controlsHidden.setValue(currentVisible);
        } else {
            controlsHidden.setValue(false);
        }

        super.onVisibilityChanged(visible);
    }

    @Override
    public final void onReplay() {
        // Shows the overlay, then calls eventHandler.b().
        updateVisibility(true);
        eventHandler.b();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        fullscreenEvents.removeListener(ScreenEvent.FULLSCREEN, this);
    }

}

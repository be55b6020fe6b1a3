/*
 * Drives the full-screen player from the session's state. bindLifecycle ties the model to one
 * fragment and feeds that fragment's events into onEvent. A Start event records the episode and
 * autoPlay, then attach waits for the browser to connect and installs a controller on the
 * activity. An Attach event binds that controller and registers a single callback that re-renders
 * on every state or metadata change. episode, autoPlay and mediaController are shared by all
 * handlers, and render, play and isCurrentEpisode all measure the session against episode.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.core.rx.observer
import com.jaltevio.podcast.MediaBrowserParentActivity
import com.jaltevio.podcast.service.PodcastsService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The full-screen player's logic. Once the activity's media browser is connected to the podcast
 * service, it gives the activity a media controller of the service's session, binds the episode
 * (the navigation's media description, else the one the service holds) and renders the
 * session's playback state; play clicks become the session's transport controls, and the episode
 * starts at once when the player was opened to play it.
 */
class PodcastPlayerViewModel : ViewModel() {

    /**
     * The view model outlives any one fragment, so this is cleared when the bound lifecycle is
     * destroyed.
     */
    private var view: PodcastPlayerFragment? = null
    /**
     * Kept across Start events and filled from the session's metadata when no description came;
     * while it is null there is nothing to show or play.
     */
    private var episode: MediaDescriptionCompat? = null
    private var autoPlay = false
    /**
     * The one controller that holds controllerCallback; bindController swaps it and Destroy clears
     * it.
     */
    private var mediaController: MediaControllerCompat? = null
    /**
     * The pending attach; a newer attach cancels it, so only the latest browser's controller is
     * installed.
     */
    private var connection: Job? = null

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = render()

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = render()
    }

    fun bindLifecycle(view: PodcastPlayerFragment, lifecycle: Lifecycle) {
        this.view = view
        val subscription = view.subscribe(observer(onNext = ::onEvent))
        lifecycle.doOnDestroy {
            subscription.dispose()
            // Clears the field only if no newer view was bound in the meantime, so a recreated
            // fragment keeps its binding.
            if (this.view === view) this.view = null
        }
        view.accept(PlayerModel.State.Ready)
    }

    /** Waits for the browser's connection, then attaches the view to the service's session. */
    fun attach(browser: MediaBrowserCompat, onConnected: Flow<Any?>) {
        connection?.cancel()
        connection = viewModelScope.launch {
            // An already connected browser skips the wait; otherwise this suspends until
            // onConnected emits once.
            if (!browser.isConnected) onConnected.first()
            // The fragment may have gone while waiting; then nothing is installed.
            val view = view ?: return@launch
            MediaControllerCompat.setMediaController(
                view.requireActivity(),
                MediaControllerCompat(view.requireContext(), browser.sessionToken),
            )
            view.handleSideEffect(PlayerModel.SideEffect.AttachMediaController)
        }
    }

    private fun onEvent(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.Start -> {
                // A Start without a description, such as one from a recreated screen, keeps the
                // episode held before.
                episode = event.mediaDescription ?: episode
                autoPlay = event.autoPlay
                // Episode and autoPlay are recorded even when the activity is not a
                // MediaBrowserParentActivity; only the attach is skipped.
                val activity = view?.activity as? MediaBrowserParentActivity ?: return
                attach(event.mediaBrowser, activity.onConnected())
            }
            is PlayerEvent.Attach -> event.mediaController?.let(::bindController)
            is PlayerEvent.PlayClicked -> {
                val controller = event.mediaController
                // Example: if the session holds episode A and the screen shows B, the click starts
                // B; if the screen shows A and A is playing, it pauses; if A is in any other
                // state, it resumes.
                when {
                    !isCurrentEpisode(controller) -> play(controller)
                    controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING -> controller.transportControls.pause()
                    else -> controller.transportControls.play()
                }
            }
            is PlayerEvent.Destroy -> {
                // The callback is removed from the controller the event carries; the field is
                // cleared even when that controller is null.
                event.mediaController?.unregisterCallback(controllerCallback)
                mediaController = null
            }
        }
    }

    private fun bindController(controller: MediaControllerCompat) {
        // Without a view, the controller is neither registered nor kept.
        val view = view ?: return
        // Drops the earlier controller first, so only one controller ever calls into render.
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = controller
        controller.registerCallback(controllerCallback)
        // The navigation's episode comes first; the session's current item is the fallback.
        val shown = episode ?: controller.metadata?.description
        if (shown == null) {
            // With no episode given and none in the session, the screen closes instead of showing
            // an empty player.
            view.handleSideEffect(PlayerModel.SideEffect.Close)
            return
        }
        // Stored so that play and isCurrentEpisode use the fallback too.
        episode = shown
        view.handleSideEffect(
            PlayerModel.SideEffect.BindEpisode(
                title = shown.title ?: "",
                description = shown.description ?: "",
                formattedDate = null,
                duration = null,
                explicit = false,
                channelName = shown.subtitle?.toString(),
            )
        )
        view.handleSideEffect(PlayerModel.SideEffect.LoadArtwork(shown.iconUri?.toString()))
        view.handleSideEffect(PlayerModel.SideEffect.BindPlayClick)
        // Skips playing when the session already holds this episode, so reopening the player does
        // not restart it; autoPlay stays set, so each later bind repeats this check.
        if (autoPlay && !isCurrentEpisode(controller)) play(controller)
        render()
    }

    /**
     * Compares ids only; when neither the session's metadata nor the episode has one, null equals
     * null and they count as the same.
     */
    private fun isCurrentEpisode(controller: MediaControllerCompat): Boolean =
        controller.metadata?.description?.mediaId == episode?.mediaId

    private fun play(controller: MediaControllerCompat) {
        val shown = episode ?: return
        // The description goes along under EXTRA_EPISODE so the service can rebuild and save the
        // episode from it.
        controller.transportControls.playFromUri(shown.mediaUri, bundleOf(PodcastsService.EXTRA_EPISODE to shown))
    }

    /**
     * Does nothing until a controller is bound; with no view bound, the state is dropped.
     */
    private fun render() {
        val controller = mediaController ?: return
        val state = controller.playbackState
        view?.accept(
            when {
                // If the session reports no state or holds some other episode, the screen shows
                // Reset instead of that episode's state.
                state == null || !isCurrentEpisode(controller) -> PlayerModel.State.Reset
                else -> when (state.state) {
                    PlaybackStateCompat.STATE_PLAYING -> PlayerModel.State.Playing
                    PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING -> PlayerModel.State.Loading()
                    PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED -> PlayerModel.State.Paused
                    // A null error message becomes an empty one.
                    PlaybackStateCompat.STATE_ERROR -> PlayerModel.State.Error(state.errorMessage?.toString().orEmpty())
                    else -> PlayerModel.State.Reset
                }
            }
        )
    }

    /**
     * The model can be cleared while a controller is still bound; unregistering stops it from
     * calling back into this model.
     */
    override fun onCleared() {
        mediaController?.unregisterCallback(controllerCallback)
    }
}

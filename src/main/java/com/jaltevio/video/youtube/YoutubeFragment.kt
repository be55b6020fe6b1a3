/*
 * Hosts a YouTube player for the video id from the navigation arguments and turns player callbacks
 * into VideoEvent values on a PublishSubject, which YoutubeViewModel binds to its store. The
 * store's TrackingState comes back through render, which swaps the loading placeholder for the
 * player. onViewCreated registers the listeners, initializes the player by hand and ties it to the
 * fragment lifecycle, and onDestroyView undoes each step before the binding goes away. Fullscreen
 * works by moving the player's fullscreen view into its own container and hiding the embedded
 * player.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.video.youtube

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.R
import com.jaltevio.video.databinding.FragmentYoutubeVideoBinding

import statusbar.StatusBar

import views.hide
import views.show
import viewbinding.viewBinding

class YoutubeFragment : BaseYoutubeFragment(R.layout.fragment_youtube_video),
    ViewRenderer<YoutubeTrackingContract.TrackingState>,
    ViewEvents<VideoEvent> {

    private val navArgs by navArgs<YoutubeFragmentArgs>()
    private val binding by viewBinding(FragmentYoutubeVideoBinding::bind)

    private val viewModel: YoutubeViewModel by viewModels()
    /**
     * A hot subject: events dispatched while nothing is subscribed are lost, not replayed.
     */
    private val events: PublishSubject<VideoEvent> = PublishSubject()
    /**
     * Lazy, so the navigation argument is first read in onPlayerReady; the cast throws if the
     * content is not a VideoContent.
     */
    private val videoId by lazy { (navArgs.content as VideoContent).videoId }

    private val playerListener = object : YoutubeVideoTracker() {
        // Reports ready before the video is requested and initiated after it, then loads the video
        // muted from 0 seconds.
        override fun onPlayerReady(youTubePlayer: YouTubePlayer) {
            dispatch(VideoEvent.VideoPlayerReady)
            youTubePlayer.mute()
            youTubePlayer.loadVideo(videoId, 0F)
            dispatch(VideoEvent.VideoInitiated)
        }

        override fun onVideoEnded() {
            dispatch(VideoEvent.VideoEnded)
        }

        override fun onError(errorCode: String) = dispatch(VideoEvent.VideoError(errorCode))

        override fun onPercentPlayed(percent: Int) = dispatch(VideoEvent.VideoPercentPlayed(percent))

        override fun onVideoStarted(videoDuration: Int) = dispatch(VideoEvent.VideoStartPlaying(videoDuration))
    }

    private val fullscreenListener = object : FullscreenListener {
        override fun onExitFullscreen() {
            binding.youtubeWebView.visibility = View.VISIBLE
            binding.fullScreenViewContainer.visibility = View.GONE
            // Clearing the container means a later onEnterFullscreen adds the new view as its only
            // child.
            binding.fullScreenViewContainer.removeAllViews()
        }

        override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
            binding.youtubeWebView.visibility = View.GONE
            binding.fullScreenViewContainer.visibility = View.VISIBLE
            binding.fullScreenViewContainer.addView(fullscreenView)
        }
    }

    /**
     * Each call adds one subscriber, and the returned Disposable ends that subscription alone.
     */
    override fun events(observer: Observer<VideoEvent>): Disposable = events.subscribe(observer)


    fun dispatch(event: VideoEvent) {
        events.onNext(event)
    }

    /**
     * Loading shows the placeholder; the player being ready shows the player.
     */
    override fun render(model: YoutubeTrackingContract.TrackingState) {
        // States are compared by equality, and any other state leaves the views as they are. The
        // fullscreen container is hidden only on Loading; YoutubePlayerReady leaves it alone.
        if (model == YoutubeTrackingContract.TrackingState.Loading) {
            binding.videoLoadingView.show()
            binding.youtubeWebView.hide()
            binding.fullScreenViewContainer.hide()
        } else if (model == YoutubeTrackingContract.TrackingState.YoutubePlayerReady) {
            binding.videoLoadingView.hide()
            binding.youtubeWebView.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.youtubeWebView) {
            // Turned off so the initialize call below supplies the listener and player options
            // itself.
            enableAutomaticInitialization = false
            addFullscreenListener(fullscreenListener)
            initialize(
                playerListener,
                IFramePlayerOptions.Builder()
                    .controls(1)
                    .fullscreen(1)
                    .build(),
            )
            // This is the fragment's lifecycle, which outlives the view, so the observer is
            // removed again in onDestroyView.
            lifecycle.addObserver(this)
        }

        // Binds with the view lifecycle, so each new view gets fresh bindings while the view model
        // and its store are kept.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onDestroyView() {
        with(binding.youtubeWebView) {
            // Undoes the registrations from onViewCreated before the binding is released, so the
            // player no longer calls back into a destroyed view, then releases the player, which
            // the fragment lifecycle no longer does.
            lifecycle.removeObserver(this)
            removeYouTubePlayerListener(playerListener)
            removeFullscreenListener(fullscreenListener)
            release()
        }
        // The superclass is called only after the player is released, while the binding can still
        // reach the player view.
        super.onDestroyView()
    }

    private fun setStatusBarColor() {
        // Sets the status bar to black each time the fragment is created.
        StatusBar.update(requireActivity(), StatusBar.Style.Color(android.R.color.black, true))
    }

}

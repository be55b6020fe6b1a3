/*
 * Shows one podcast episode full screen and drives its playback through PodcastPlayerViewModel,
 * which is bound to the view lifecycle in onViewCreated. View states arrive through accept and
 * one-off side effects through handleSideEffect; both only update views or send events. User
 * clicks and lifecycle moments go out as PlayerEvent values through a publish subject that
 * subscribers reach via subscribe. Episode data from side effects takes precedence, and the
 * navigation args supply the fallback date, duration, explicit flag and channel text. The host
 * activity is cast to MediaBrowserParentActivity for its media browser, and the
 * MediaControllerCompat set on that activity is passed along in Attach, PlayClicked and Destroy
 * events.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.podcast.MediaBrowserParentActivity
import com.jaltevio.podcast.R
import com.jaltevio.podcast.databinding.FragmentPodcastBinding
import com.jaltevio.sharedui.OnBackPressedDelegate
import flavor.FlavorConfig
import customtabs.CustomTabsHelper
import customtabs.CustomTabsIntents
import designsystem.R as DesignR
import display.ThemeUtil
import events.EventObserver
import formatting.Formatters
import imageloading.ImageLoader
import imagetransform.RoundedCorners
import javax.inject.Inject
import deeplink.LinkDispatcher as LinkDispatcherNavigatable
import logging.Logger
import events.EventSource
import network.NetworkChecker
import com.arkivanov.mvikotlin.core.rx.Disposable as EventCancellation
import com.arkivanov.mvikotlin.core.rx.Observer
import subjects.publishSubject
import uihelpers.AdHelper
import uihelpers.Snackbars
import ui.ToolbarHelper
import views.hide
import viewutils.linkify
import viewbinding.viewBinding
import views.show as visible

/**
 * Works both ways at once: as an EventObserver it renders PlayerModel.State, and as an EventSource
 * it emits PlayerEvent.
 */
class PodcastPlayerFragment : BaseFragment(R.layout.fragment_podcast), EventObserver<PlayerModel.State>,
    EventSource<PlayerEvent> {

    @Inject
    lateinit var linkDispatcherNavigatable: LinkDispatcherNavigatable

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var flavorConfig: FlavorConfig

    /**
     * Carries mediaId and mediaDescription for starting playback, plus fallback published date,
     * duration in seconds and explicit flag that bindDates uses when a side effect leaves them
     * empty.
     */
    private val args by navArgs<PlayerArgs>()
    private val binding by viewBinding(FragmentPodcastBinding::bind)
    /**
     * Rebuilt on every loadArtwork call from the radius read at that moment.
     */
    private var imageTransformation: RoundedCorners? = null

    // Loaded on first use from the flavor's placeholder resource
    private var placeholderDrawable: Drawable? = null
        get() {
            // The drawable is resolved once and then cached, so the first read must happen while
            // the fragment is attached, since requireActivity throws otherwise.
            if (field == null) {
                field = AppCompatResources.getDrawable(requireActivity(), flavorConfig.podcastPlaceholderRes)
            }
            return field
        }
    private val backPressedDelegate = OnBackPressedDelegate()
    private val viewModel by viewModels<PodcastPlayerViewModel>()

    private val customTabsHelper = CustomTabsHelper()
    /**
     * Every outgoing PlayerEvent passes through this subject; a subscriber receives only events
     * sent after it subscribed.
     */
    private val eventRelay = publishSubject<PlayerEvent>()
    private var roundedCornersRadius: Int? = null

    /**
     * Runs at construction, before the fragment is attached, when context is normally null, so
     * this usually leaves the radius null until loadArtwork assigns it.
     */
    init {
        roundedCornersRadius = context?.resources?.getDimensionPixelSize(R.dimen.podcast_default_image_rounded_corners)
    }

    /*
    * Event handling
    * */
    fun sendEvent(event: PlayerEvent) {
        eventRelay.onNext(event)
    }

    /**
     * Hands out the subject's subscription; cancelling the returned handle stops delivery to that
     * observer only.
     */
    override fun subscribe(observer: Observer<in PlayerEvent>): EventCancellation {
        return eventRelay.subscribe(observer)
    }

    /*
    * Rendering of the view state (PlayerModel.State)
    * */
    override fun accept(model: PlayerModel.State) {
        // Idle changes nothing, and Ready leaves the views alone but asks for playback by sending
        // a Start event.
        when (model) {
            PlayerModel.State.Idle -> {/* NO-OP */
            }
            is PlayerModel.State.Loading -> showLoading()
            PlayerModel.State.Paused -> showPlayButton()
            PlayerModel.State.Playing -> showPauseButton()
            PlayerModel.State.Reset -> resetPlayButton()
            PlayerModel.State.Ready -> emitStartEvent()
            is PlayerModel.State.Error -> showError(model.message)
        }
    }

    /*
    * Rendering of the side effects (PlayerModel.SideEffect)
    * */
    fun handleSideEffect(sideEffect: PlayerModel.SideEffect) {
        when (sideEffect) {
            PlayerModel.SideEffect.Close -> returnWithResult()
            is PlayerModel.SideEffect.LoadArtwork -> loadArtwork(sideEffect.artUrl)
            is PlayerModel.SideEffect.BindEpisode -> {
                with(sideEffect) {
                    bindEpisodeInfo(title, description, formattedDate, duration, explicit, channelName)
                }
            }
            PlayerModel.SideEffect.BindPlayClick -> bindPlayClick()
            PlayerModel.SideEffect.AttachMediaController -> {
                // Reads whatever controller the activity holds at this moment, which may be null,
                // and forwards it unchanged in the Attach event.
                val ctrl = MediaControllerCompat.getMediaController(requireActivity())
                sendEvent(PlayerEvent.Attach(ctrl))
            }
            is PlayerModel.SideEffect.ApplyReadOnlyMode -> {
                applyReadOnlyMode(sideEffect.readOnly)
            }
        }
    }

    override fun observeBackPressed(
        activity: FragmentActivity?,
        lifecycle: androidx.lifecycle.Lifecycle,
        onBackPressed: () -> Unit
    ) {
        backPressedDelegate.register(activity, lifecycle, onBackPressed)
    }

    override fun onDestroy() {
        // Sent before super.onDestroy, while the activity is still reachable through
        // requireActivity, so subscribers get the controller to release.
        val ctrl = MediaControllerCompat.getMediaController(requireActivity())
        sendEvent(PlayerEvent.Destroy(ctrl))
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The custom tabs connection lives only between onStart and onStop; openCustomTab asks it
        // for a session inside that window.
        customTabsHelper.bind(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        customTabsHelper.unbind(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarHelper.setNavigationAction(binding.toolbar) {
            returnWithResult()
        }

        // Bound to the view's lifecycle rather than the fragment's, so rendering stops when the
        // view is destroyed even if the fragment survives on the back stack.
        viewModel.bindLifecycle(this, viewLifecycleOwner.essentyLifecycle())
        showAd()

        binding.header.clPodcastHeader.visible()

        // The browser connection is started here only when the caller asked for a result.
        if (args.returnResult) {
            (activity as MediaBrowserParentActivity).connect()
        }

        observeBackPressed(
            activity = activity,
            lifecycle = lifecycle,
            onBackPressed = { returnWithResult() }
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only a restore from saved state reaches this attach; a fresh creation passes a null
        // bundle and skips it.
        if (savedInstanceState != null) {
            val browser = (activity as MediaBrowserParentActivity).mediaBrowser
            viewModel.attach(browser, (activity as MediaBrowserParentActivity).onConnected())
        }
    }

    /*
    *  The rest of the UI rendering methods
    * */
    private fun applyReadOnlyMode(readOnlyMode: Boolean) {
    }

    /**
     * The boolean result is stored in the activity's fragment manager under "podcasts_request"
     * before the pop, so a listener in the returning screen can read it.
     */
    private fun returnWithResult() {
        requireActivity()
            .supportFragmentManager.setFragmentResult(
                "podcasts_request",
                bundleOf("podcasts_result" to args.returnResult)
            )

        findNavController().popBackStack()
    }

    private fun openCustomTab(deepLinkUrl: String) {

        val customTabsSession = customTabsHelper.session()

        val intent: CustomTabsIntent = CustomTabsIntents.getCustomTabsIntent(
            requireActivity(),
            customTabsSession,
            DesignR.drawable.ic_arrow_back_primary,
            DesignR.color.colorSurface
        )

        // The URL is parsed into a Uri and handed, together with the link dispatcher, to
        // CustomTabsHelper.open.
        val deepLink = Uri.parse(deepLinkUrl)
        CustomTabsHelper.open(requireActivity(), intent, deepLink, linkDispatcherNavigatable)
    }

    private fun linkifyDescription(tv: TextView, description: String) {
        if ( description.isNotEmpty()) {
            val split = description.split("Visit ", ignoreCase = true)
            if ( split.size > 1 ) {
                val finalTextsplit = split.last()
                tv.linkify(
                    description,
                    finalTextsplit,
                    {
                        this.openCustomTab("http://$finalTextsplit")
                    }
                )
            }
        }
    }

    private fun loadArtwork(artUrl: String?) {
        Logger.log("ImageUrl : $artUrl")
        // The radius is read again on every call, replacing whatever the init block stored.
        roundedCornersRadius = resources.getDimensionPixelSize(R.dimen.podcast_image_rounded_corners)
        imageTransformation = RoundedCorners(roundedCornersRadius!!, 0, RoundedCorners.CornerType.ALL)
        // Null or empty URL shows the flavor placeholder on black with FIT_CENTER. Otherwise a
        // flat surface-variant colour fills the view with FIT_XY while ImageLoader fetches the
        // image and applies the rounded corners.
        if (artUrl.isNullOrEmpty()) {
            binding.header.podcastImage.setImageDrawable(placeholderDrawable)
            binding.header.podcastImage.setBackgroundColor(Color.BLACK)
            binding.header.podcastImage.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            val placeholder = ColorDrawable(ContextCompat.getColor(requireContext(), DesignR.color.colorSurfaceVariant))
            binding.header.podcastImage.setImageDrawable(placeholder)
            binding.header.podcastImage.background = null
            binding.header.podcastImage.scaleType = ImageView.ScaleType.FIT_XY

            ImageLoader
                .with(this)
                .load(artUrl)
                .placeholder(placeholder)
                .transform(imageTransformation)
                .into(binding.header.podcastImage)
        }
    }

    private fun showLoading() {
        // The play control is disabled while loading; showPlayButton, showPauseButton and
        // resetPlayButton enable it again.
        binding.playPodcastWrapper.setEnabled(false)
        binding.podcastLoading.visibility = View.VISIBLE
        binding.ivPlayPause.hide()
    }

    /**
     * adSize is the current screen width in pixels taken from ThemeUtil.screenBounds.
     */
    private fun emitStartEvent() {
        sendEvent(
            PlayerEvent.Start(
                mediaBrowser = (activity as MediaBrowserParentActivity).mediaBrowser,
                mediaDescription = args.mediaDescription,
                autoPlay = args.autoPlay,
                adSize = ThemeUtil.screenBounds(requireActivity()).width()
            )
        )
    }

    private fun bindEpisodeInfo(
        title: CharSequence,
        description: CharSequence,
        formattedDate: String?,
        duration: String?,
        explicit: Boolean,
        channelName: String?
    ) {
        binding.podcastInformationLabel.text = getString(R.string.label_information)
        binding.podcastLength.text = getString(R.string.label_published)
        binding.podcastPlay.text = getString(R.string.label_length)
        binding.podcastTitle.text = title
        // The plain description is set first, and linkifyDescription then re-renders it with the
        // link span when a "Visit " marker is present.
        binding.tvPodcastDescription.text = description.toString()

        val tv: TextView =  binding.tvPodcastDescription
        linkifyDescription(tv, description.toString())

        binding.playPodcastText.text = getString(R.string.label_play_episode)
        binding.ivPlayPause.setColorFilter(
            ContextCompat.getColor(requireContext(), DesignR.color.colorOnPrimarySurface),
            PorterDuff.Mode.SRC_IN
        )

        bindDates(formattedDate, duration, explicit, channelName)
    }

    /**
     * Each block prefers the side-effect value and falls back to the nav args. For example, if
     * formattedDate is null and args.publishedDate is empty, the date row is hidden and the header
     * subtitle is left untouched.
     */
    private fun bindDates(formattedDate: String?, duration: String?, explicit: Boolean, channelName: String?) {

        when {
            formattedDate.isNullOrEmpty() ->
                if (args.publishedDate.isEmpty())
                    binding.tvPublishedDateText.hide()
                else {
                    binding.tvPublishedDateText.visible()
                    binding.tvPublishedDateText.text = Formatters.DateFormatter().formatDate(resources, args.publishedDate)
                    // The subtitle is the formatted day followed by a short duration built from
                    // args.durationSeconds.
                    binding.header.podcastSubTitle.text = "${Formatters.DateFormatter().formatDay(resources, args.publishedDate)} ${
                        Formatters.shortDuration(Formatters.durationFromSeconds(args.durationSeconds))
                    }"
                }
            else -> {
                binding.tvPublishedDateText.text = Formatters.DateFormatter().formatDate(resources, formattedDate)
                // duration.toString() turns a null duration into the text "null" before
                // shortDuration sees it.
                binding.header.podcastSubTitle.text = "${Formatters.DateFormatter().formatDay(resources, formattedDate)} ${
                    Formatters.shortDuration(duration.toString())
                }"
            }
        }

        when {
            // When both duration is empty and args.durationSeconds is 0, neither branch runs and
            // the length label keeps its previous text.
            !duration.isNullOrEmpty() -> binding.podcastLengthValue.text = duration
            args.durationSeconds != 0 -> binding.podcastLengthValue.text = Formatters.durationFromSeconds(args.durationSeconds)
        }

        when {
            // When channelName is empty the media description's description text is shown instead,
            // and if mediaDescription is null too the label is left unchanged.
            !channelName.isNullOrEmpty() -> binding.podcastPlayValue.text = channelName
            else -> if (args.mediaDescription != null) binding.podcastPlayValue.text = args.mediaDescription?.description.toString()
        }

        // The explicit label shows when either the side-effect flag or args.explicit is true and
        // is hidden only when both are false.
        when (explicit) {
            true -> {
                binding.lblExplicitText.visible()
                binding.lblExplicitText.text = resources.getString(R.string.label_explicit)
            }
            else -> when (args.explicit) {
                true -> {
                    binding.lblExplicitText.visible()
                    binding.lblExplicitText.text = resources.getString(R.string.label_explicit)
                }
                else -> binding.lblExplicitText.hide()
            }
        }
    }

    private fun bindPlayClick() {
        // The controller is captured once, when the click is bound; later changes to the
        // activity's controller are not seen by this listener.
        val mediaController = MediaControllerCompat.getMediaController(requireActivity())

        binding.playPodcastWrapper.run {
            setOnClickListener { view ->
                onPlayClickAction(mediaController, view)
            }
        }
    }

    /**
     * Sets the same views as showPauseButton, differing only in the icon and the label text.
     */
    private fun showPlayButton() {
        binding.ivPlayPause.setImageResource(R.drawable.ic_pod_play)
        binding.playPodcastWrapper.setEnabled(true)
        binding.playPodcastText.text = getString(R.string.label_play_episode)
        binding.podcastLoading.hide()
        binding.ivPlayPause.visible()
    }

    private fun showPauseButton() {
        binding.ivPlayPause.setImageResource(R.drawable.ic_pod_pause)
        binding.playPodcastWrapper.setEnabled(true)
        binding.playPodcastText.text = getString(R.string.label_pause_episode)
        binding.podcastLoading.hide()
        binding.ivPlayPause.visible()
    }

    /**
     * Currently identical to showPlayButton; it is reached through the Reset state rather than
     * Paused.
     */
    private fun resetPlayButton() {
        binding.ivPlayPause.setImageResource(R.drawable.ic_pod_play)
        binding.playPodcastWrapper.setEnabled(true)
        binding.playPodcastText.text = getString(R.string.label_play_episode)
        binding.podcastLoading.hide()
        binding.ivPlayPause.visible()
    }

    private fun showError(errorMessage: String) {
        Snackbars.show(binding.root, errorMessage)
    }

    private fun onPlayClickAction(mediaController: MediaControllerCompat?, it: View) {
        // Offline, a snackbar is shown and no PlayClicked event is sent; online, the controller
        // captured in bindPlayClick is passed along with args.mediaId.
        when (networkChecker.isConnected()) {
            true -> {
                sendEvent(
                    PlayerEvent.PlayClicked(
                        mediaController = mediaController!!,
                        mediaId = args.mediaId,
                    )
                )
            }
            else -> {
                Snackbars.show(
                    binding.root,
                    resources.getString(DesignR.string.error_podcast_no_connection_description_text)
                )
            }
        }
    }

    private fun showAd() {
        // The activity serves both as the host and as the source of the callback given to
        // AdHelper.
        AdHelper.show(
            activity = requireActivity(),
            callback = AdHelper.Callback.FromActivity(requireActivity())
        )
    }
}

/*
 * Shows the home feed as a grid of teasers with a collapsing header and a topic dropdown, acting
 * both as the renderer of a store's state and as the source of that store's events. Adapter
 * clicks, refresh gestures and lifecycle changes are pushed through eventRelay as HomeFeedEvent
 * values. renderState picks an error, loading or content layout, and handleSideEffect turns
 * one-off store effects into navigation, snackbars or row refreshes. The views are built in
 * onViewCreated, and renderState ignores every state until the adapter and view exist. List
 * position and app bar offset are saved to an activity-scoped store in onStop and restored after
 * teasers are shown, and the app bar offset drives how the header views are scaled and coloured.
 */
package com.jaltevio.topic.ui.homefeed

import app.analytics.ArticleSource as ArticleOrigin
import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import article.ArticleDisplayHelper
import binder.bindLifecycle
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.sharedui.delegate.LoginDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.topic.view.SnappedGridLayoutManager
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLink
import app.data.config.AppConfigStore
import flavor.FlavorConfig
import com.jaltevio.topic.databinding.FragmentHomeFeedBinding
import design.R as DesignR
import uikit.SnackbarHelper
import styling.ActivityStyler as StatusBarHelper
import images.ImageRatioResolver
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycleutils.delayedLifecycle
import deeplink.LinkDispatcher as LinkDispatcherNavigatable
import logging.Logger as AppLogger
import mvi.EventSource as EventProducer
import mvi.StateRenderer
import navigation.NavFlow as ToFlow
import navigation.NavigationHost as ToFlowNavigatable
import network.NetworkChecker
import sc.NotificationsRepository
import app.config.SubscriptionStatus as ConfigRepository
import app.config.TopicSettings as InFeedPlacementRepository
import com.arkivanov.mvikotlin.core.rx.Observer as EventObserver
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import app.ui.ScrollPositionViewModel as ScrollStateViewModel
import app.R as StringsR
import subjects.publishSubject as eventSubject
import teaserlist.TeaserHeaderAdapter as DefaultTeaserViewFactory
import teaserlist.TeaserListAdapter
import teaserlist.TeaserListCallbacks as TeaserListConfig
import teaserlist.HeaderAdapter as TeaserViewFactory
import teasermodel.GarlaTraClick
import com.jaltevio.teaser.model.TeaserAdapterClick
import teaser.TeaserArticleClick
import teaser.TeaserItem as TeaserListItem
import com.jaltevio.teaser.model.AdapterClick as TopicAdapterClick
import app.R as TeaserUiR
import timeformat.TimeLabelFormatter as TimeFormatter
import topic.R
import navigation.NavigationHost as TeaserListView
import androidx.core.graphics.ColorUtils.blendARGB as blendColors
import extensions.hide as gone
import extensions.isValidPosition as isNotNull
import utils.isActivityFinishing as isNullOrFinishing
import utils.isActivityFinishing as isUnavailable
import util.hasView
import viewbinding.viewBinding
import extensions.show as visible

/**
 * Renders HomeFeedStore.State and emits HomeFeedEvent; it is handed to homeFeedViewModel.bind in
 * onViewCreated.
 */
class HomeFeedFragment() : BaseFragment(R.layout.fragment_home_feed),
    StateRenderer<HomeFeedStore.State>, EventProducer<HomeFeedEvent> {

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var timeFormatter: TimeFormatter

    @Inject
    lateinit var imageRatioResolver: ImageRatioResolver

    @Inject
    lateinit var articleDisplayHelper: ArticleDisplayHelper

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    @Inject
    lateinit var garlaTraRepository: InFeedPlacementRepository

    @Inject
    lateinit var linkDispatcherNavigatable: LinkDispatcherNavigatable

    @Inject
    lateinit var appConfigStore: AppConfigStore

    private val loginDelegate = LoginDelegate()

    private val homeFeedViewModel: HomeFeedViewModel by viewModels()

    /**
     * Created in setupListAdapter during onViewCreated; isScreenReady checks whether it is
     * initialised, so renderState never touches it earlier.
     */
    private lateinit var teaserListAdapter: TeaserListAdapter
    private var teaserViewFactory: TeaserViewFactory? = null

    private val binding by viewBinding(FragmentHomeFeedBinding::bind)

    /**
     * Scoped to the activity, so the saved list position, app bar offset and range outlive this
     * fragment's view.
     */
    private val scrollStore: ScrollStateViewModel by activityViewModels()

    /**
     * Target recorded by a fragment result in registerScrollRestore and consumed on the next call;
     * null means fall back to the position saved in scrollStore.
     */
    private var pendingScrollPosition: Int? = null

    /**
     * Last app bar offset and range seen. Both are zero or negative, because the range is
     * totalScrollRange times -1; onStop saves both to scrollStore.
     */
    private var lastAppBarOffset = 0
    private var lastAppBarRange = 0

    /**
     * Full-size logo height, captured once after the first layout. applyAppBarColors scales from
     * this baseline, so a series of offsets does not shrink the view step by step.
     */
    private var headerImageHeight = 0

    /**
     * Number of grid columns; full-width items take all of them, and articles take the small span
     * size.
     */
    private val spanCount by lazy { resources.getInteger(TeaserUiR.integer.teaser_list_span_count) }

    /**
     * Full masthead width from the first layout; it is the baseline that applyAppBarColors scales.
     */
    private var mastheadDateWidth = 0

    private val largeTeaserSpanSizeRes by lazy { resources.getInteger(TeaserUiR.integer.teaser_list_span_size_large_teaser) }

    private val smallTeaserSpanSizeRes by lazy { resources.getInteger(TeaserUiR.integer.teaser_list_span_size_small_teaser) }

    /**
     * Spinner height after layout, added to a small margin so the dropdown opens below the
     * spinner.
     */
    private var spinnerVerticalOffset: Int = 0

    private val isTablet by lazy { resources.getBoolean(DesignR.bool.is_tablet) }

    init {
        bindLifecycle(this)
    }

    /**
     * Events passed to sendEvent go out to every observer subscribed through events.
     */
    private val eventRelay = eventSubject<HomeFeedEvent>()

    override fun events(observer: EventObserver<HomeFeedEvent>): Subscription = eventRelay.subscribe(observer)

    fun sendEvent(event: HomeFeedEvent) = eventRelay.onNext(event)

    /**
     * Detaches the layout manager, adapter and scroll listeners before the view goes, so the
     * RecyclerView keeps no link to the adapter, which holds the old viewLifecycleOwner. hasView
     * guards binding access when no view was created.
     */
    override fun onDestroyView() {
        if (hasView()) {
            binding.homeTeaserList.layoutManager = null
            binding.homeTeaserList.adapter = null
            binding.homeTeaserList.clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    /**
     * Paused is sent before super.onPause, so the store hears it while the fragment is still
     * resumed.
     */
    override fun onPause() {
        sendEvent(HomeFeedEvent.Paused)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs in the fragment's lifecycleScope, not the view's, so the delayed Resumed can still
        // fire after the view is torn down. A pause within the 500 ms sends Paused before this
        // Resumed arrives.
        lifecycleScope.launch {
            // Notify the store half a second after resuming
            delay(500)
            sendEvent(HomeFeedEvent.Resumed)
        }
    }

    override fun onStop() {
        // Only a LinearLayoutManager yields a position (GridLayoutManager is one). The toolbar
        // offset and range are saved even when there is no view.
        if (view != null) {
            binding.homeTeaserList.layoutManager?.let {
                val visiblePosition = (it as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                if (isNotNull(visiblePosition)) {
                    // Only a position that isNotNull accepts is stored; otherwise the previously
                    // saved value stays.
                    scrollStore.setHomeFeedScrollPosition(visiblePosition)
                }
            }
        }
        scrollStore.setHomeFeedToolbarOffset(lastAppBarOffset)
        scrollStore.setHomeFeedToolbarScrollRange(lastAppBarRange)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The store is bound before the views exist; renderState drops states until isScreenReady
        // holds, which happens once setupViews has created the adapter.
        homeFeedViewModel
            .bind(this, delayedLifecycle(viewLifecycleOwner.essentyLifecycle(), 500L))

        // Returning here skips view setup, so isScreenReady stays false and renderState keeps
        // doing nothing.
        if (activity.isUnavailable()) return

        setupStatusBar()
        setupViews(activity)
    }

    /**
     * Chooses one layout per state in priority order: an error wins over loading, loading wins
     * over teasers, and an empty or null teaser list only shows a snackbar. For example, a state
     * with error set and isLoading true shows the offline or general error, picked by current
     * connectivity, not the loading view.
     */
    override fun renderState(model: HomeFeedStore.State) {

        // Do not proceed if screen is not ready
        if (isScreenReady()) {
            // If the activity is null, finishing or being destroyed, stop now.
            val isActivityNotAlive = activity.isNullOrFinishing()
            if (isActivityNotAlive) {
                AppLogger.debug("Activity is null, finishing or being destroyed, so stop now.")
                return
            }

            when {
                model.error != null -> {
                    AppLogger.error(model.error)
                    if (!networkChecker.isConnected()) {
                        showErrorState(ERROR_TYPE_OFFLINE)
                    } else {
                        showErrorState(ERROR_TYPE_GENERAL)
                    }
                    // The error container is made visible after showErrorState has hidden the
                    // list.
                    binding.nsvHomeFeedErrorView.visible()
                }

                model.isLoading -> {
                    showLoadingState()
                }

                else -> {
                    // The current layout is left as it is, and the problem is only reported by
                    // snackbar.
                    if (model.teasers.isNullOrEmpty()) {
                        showOfflineOrLoadingError()
                    } else {
                        // Null topics count as zero; the spinner and scroll listener compare this
                        // count with the headers found in the list.
                        val availableTopics = model.topics?.size ?: 0
                        showTeasers(model.teasers, availableTopics)
                        showContent()
                    }
                }
            }
        }
    }

    /**
     * True only once setupListAdapter has run, while the activity is available and the view
     * exists.
     */
    private fun isScreenReady() =
        ::teaserListAdapter.isInitialized && !activity.isUnavailable() && view != null

    /**
     * The adapter must exist first, because createLayoutManager's span lookup reads
     * teaserListAdapter on every layout.
     */
    private fun setupViews(activity: Activity?) {
        setupListAdapter()
        setupLayoutListeners()
        setupAppBarListener()
        val gridLayoutManager = createLayoutManager(activity)
        binding.homeTeaserList.layoutManager = gridLayoutManager

        // Throws ClassCastException if the host activity is not a TeaserListView.
        val recycledPool = (activity as TeaserListView).recycledViewPool

        // When the activity supplies a pool, views are shared across lists, and
        // recycleChildrenOnDetach returns this list's views to that pool when the list detaches.
        recycledPool?.let {
            binding.homeTeaserList.setRecycledViewPool(it)
            gridLayoutManager.recycleChildrenOnDetach = true
        }

        // The swipe gesture and the error view's retry both send the same Refresh event.
        binding.swipeToRefresh.setOnRefreshListener {
            sendEvent(HomeFeedEvent.Refresh)
        }

        binding.emptyView.setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
            override fun onRefresh() {
                sendEvent(HomeFeedEvent.Refresh)
            }
        })
    }

    private fun setupStatusBar() {
        StatusBarHelper.apply(requireActivity(), StatusBarHelper.Style.Default(requireActivity()))
    }


    /**
     * Supplies the layout and formatting values the teaser views ask for. isLandscape and
     * dateFormatter return lambdas, so orientation and relative time are read when called, not
     * when these callbacks are created.
     */
    private fun createAdapterCallbacks(): TeaserListConfig = object :
        TeaserListConfig {
        override fun largeTeaserSpanSize(): Int = largeTeaserSpanSizeRes
        override fun isRemoteFeatureEnabled(): Boolean = configRepository.isActive
        override fun smallTeaserSpanSize(): Int = smallTeaserSpanSizeRes
        override fun spanCount(): Int = spanCount
        override fun isFlavorFeatureEnabled(): Boolean = flavorConfig.isFlavorFeatureEnabled()
        override fun isTablet(): Boolean = isTablet
        override fun isLandscape(): () -> Boolean =
            { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
        override fun dateFormatter(): (Long) -> String =
            { timeMillis -> timeFormatter.formatRelative(timeMillis) }
    }

    private fun setupListAdapter() {
        val callbacks = createAdapterCallbacks()
        val imageRatioResolver =
            imageRatioResolver

        // Throws if the flavour's placeholder drawable cannot be loaded.
        val placeholderDrawable =
            AppCompatResources.getDrawable(requireContext(), flavorConfig.placeholderDrawable())!!

        val viewFactory =
            DefaultTeaserViewFactory(
                callbacks,
                imageRatioResolver,
                placeholderDrawable
            )

        this.teaserViewFactory = viewFactory

        // Captured once, so the adapter and every click collector below share the same view
        // lifecycle; collection stops when that view is destroyed.
        val viewLifecycleOwner = viewLifecycleOwner

        val inlineAdsEnabled = flavorConfig.isInlineAdsEnabled()

        val placementRepository = garlaTraRepository

        teaserListAdapter =
            TeaserListAdapter(
                viewFactory,
                viewLifecycleOwner,
                inlineAdsEnabled,
                placementRepository,
                appConfigStore::getWhatsAppGroupUrl
            )

        // Each flow item is cast to the click type that flow carries; any other type would throw
        // ClassCastException inside the collector. Article-style clicks must pass isClickAllowed,
        // and toTeaserArticleClick then requires the clicked position to hold an article.
        teaserListAdapter.also { teaserAdapter ->
            teaserAdapter.teaserClicks().onEach { click ->
                val teaserClick = click as TeaserAdapterClick
                if (isClickAllowed(teaserClick))
                    sendEvent(HomeFeedEvent.ArticleClicked(teaserClick.toTeaserArticleClick))
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            teaserAdapter.saveClicks().onEach { click ->
                val teaserClick = click as TeaserAdapterClick
                if (isClickAllowed(teaserClick))
                    sendEvent(HomeFeedEvent.SaveClicked(teaserClick.toTeaserArticleClick))
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            teaserAdapter.galleryClicks().onEach { click ->
                val teaserClick = click as TeaserAdapterClick
                if (isClickAllowed(teaserClick))
                    sendEvent(HomeFeedEvent.GalleryClicked(teaserClick.toTeaserArticleClick))
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            teaserAdapter.shareClicks().onEach { click ->
                val teaserClick = click as TeaserAdapterClick
                if (isClickAllowed(teaserClick))
                    sendEvent(HomeFeedEvent.ShareClicked(teaserClick.toTeaserArticleClick))
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // Topic clicks skip isClickAllowed, so a negative position reaches the store
            // unchanged.
            teaserAdapter.topicClicks().onEach { click ->
                (click as TopicAdapterClick.OpenTopic)
                sendEvent(HomeFeedEvent.TopicClicked(click.topicKey, click.topicName, click.position))
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            teaserAdapter.manageTopicsClicks().onEach {
                sendEvent(HomeFeedEvent.ManageTopicsClicked)
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // Subscription offers navigate directly instead of going through the store.
            teaserAdapter.subscriptionOfferClicks().onEach { click ->
                openSubscription(((click as GarlaTraClick.SubscriptionOffer).trigger))
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)


            teaserAdapter.registrationOfferClicks().onEach { click ->
                val eventOrigin = (click as GarlaTraClick.RegistrationOffer).eventOrigin
                sendEvent(HomeFeedEvent.RegistrationOfferClicked(eventOrigin))
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // The opt-in click asks for permission only when its flag says so; other click types
            // on this flow are ignored.
            teaserAdapter.notificationsClicks().onEach { notificationStatus ->

                when (notificationStatus) {

                    is GarlaTraClick.NotificationsOptIn -> {
                        if (notificationStatus.shouldRequestPermission)
                            notificationsRepository.requestPermission(requireActivity())
                    }

                    is GarlaTraClick.NotificationsSettings ->
                        notificationsRepository.openSettings(requireActivity())

                    else -> Unit
                }
            }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            teaserAdapter.whatsAppGroupClicks().onEach { buttonClick ->
                val url = (buttonClick as GarlaTraClick.WhatsAppGroup).url
                // Only a URL that URLUtil accepts is handed to the link dispatcher; any other URL
                // is dropped without feedback.
                if (URLUtil.isValidUrl(url)) {
                    linkDispatcherNavigatable.dispatch(requireActivity(), Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            teaserAdapter.privacyPolicyClicks().onEach {
                openPrivacyPolicy()
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            teaserAdapter.dismissClicks().onEach { click ->
                val placement = (click as GarlaTraClick.Dismiss).placement
                sendEvent(HomeFeedEvent.PlacementDismissed(placement))
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
        // Disables item change animations
        (binding.homeTeaserList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // The adapter is attached last, once every collector is in place.
        binding.homeTeaserList.adapter = teaserListAdapter
    }

    /**
     * Builds the spinner only once per view. Later calls return while an adapter is set, and a
     * call with fewer headers than availableTopics waits for a fuller list. Example: with
     * availableTopics 3 and headers at positions 0, 12 and 30, the spinner shows three names, and
     * choice 1 maps to list position 12.
     */
    private fun setupTopicSpinner(spinnerItems: List<Pair<Int, String>>, availableTopics: Int) {
        // Only set up once, when every available topic is present
        if (binding.homeHeader.topicsSpinner.adapter == null && spinnerItems.size == availableTopics) {
            val spinnerStrings = spinnerItems.map { it.second }
            val spinnerAdapter = ArrayAdapter(
                requireActivity(),
                R.layout.view_home_feed_spinner_item,
                spinnerStrings
            )
            spinnerAdapter.setDropDownViewResource(R.layout.view_home_feed_spinner_drop_down_text)
            val topicPositions = spinnerItems.map { it.first }
            binding.homeHeader.topicsSpinner.adapter = spinnerAdapter
            // Position the topic menu popup beneath the topic filter
            val margin =
                spinnerVerticalOffset + requireContext().resources.getDimension(DesignR.dimen.viewMarginSmall)
            // The float sum is truncated to whole pixels; for example, a spinner height of 48 plus
            // a margin of 8 gives an offset of 56.
            binding.homeHeader.topicsSpinner.dropDownVerticalOffset =
                margin.toInt()
            binding.homeHeader.topicsSpinner.setSelection(Int.MIN_VALUE, false)

            binding.homeHeader.topicsSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The spinner index maps to a list position by index; an unknown index or
                        // a layout manager that is not linear does nothing.
                        val topicPosition = topicPositions.getOrNull(position) ?: return
                        val layoutManager = binding.homeTeaserList.layoutManager as? LinearLayoutManager ?: return
                        // A topic that is already in view leaves the list where it is.
                        if (findPositionBelow(layoutManager.findFirstVisibleItemPosition() + 1, topicPositions.sorted()) == topicPosition) return
                        // An offset of 0 puts the chosen header at the top of the list.
                        layoutManager.scrollToPositionWithOffset(topicPosition, 0)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                }
        }
    }

    /**
     * Order matters: the list is submitted, the fragment-result listener is registered, the
     * refresh indicator is stopped, the spinner and scroll listener are built from the headers,
     * and finally the saved app bar state is applied.
     */
    private fun showTeasers(newData: List<TeaserListItem>, availableTopics: Int) {


        val adapter = teaserListAdapter

        adapter.submitList(newData)

        registerScrollRestore()

        binding.swipeToRefresh.isRefreshing = false

        // Spinner items keep list order, while the selection and scroll listeners sort the
        // positions before searching.
        newData
            .toTopicSpinnerItems
            .let { setupTopicSpinner(it, availableTopics) }

        newData
            .mapTopicLabels
            .let { addTopicScrollListener(
                labelsList = it,
                availableTopics = availableTopics
            )}

        restoreScrollState()
    }

    /**
     * Yields each header's position and name, in list order, for the spinner.
     */
    private val List<TeaserListItem>.toTopicSpinnerItems: List<Pair<Int, String>>
        get() =
            mapNotNull { item ->
                when (item) {
                    is TeaserListItem.TopicHeader -> item.position to item.name
                    else -> null

                }
            }

    /**
     * Maps header position to name and key; when two headers share a position, the later one wins.
     */
    private val List<TeaserListItem>.mapTopicLabels: Map<Int, Pair<String, String>>
        get() {
            val map: MutableMap<Int, Pair<String, String>> =
                emptyMap<Int, Pair<String, String>>().toMutableMap()

            this
                .filterIsInstance<TeaserListItem.TopicHeader>()
                .forEach { item ->
                    map.put(
                        item.position,
                        item.name to item.key,
                    )
                }

            return map
        }


    /**
     * Keeps the spinner selection in step with the topmost header at or above the first visible
     * row. When there are no more labels than availableTopics, every scroll listener on the list
     * is removed before the new one is added; with more labels, earlier listeners stay.
     */
    private fun addTopicScrollListener(
        labelsList: Map<Int, Pair<String, String>>,
        availableTopics: Int
    ) {

        if (labelsList.size <= availableTopics) {
            binding.homeTeaserList.clearOnScrollListeners()
        }

        binding.homeTeaserList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    // Example: headers at 0, 12 and 30 with the first visible item at 15 give 12,
                    // which is selection 1. If there is no header at 0 and the view is above the
                    // first header, findPositionBelow returns 0, indexOf gives -1, and the
                    // selection is left alone.
                    val topicPositions = labelsList.keys.sorted()
                    val currentTopic = findPositionBelow(
                        layoutManager.findFirstVisibleItemPosition() + 1,
                        topicPositions
                    )
                    val selection = topicPositions.indexOf(currentTopic)
                    if (selection >= 0) {
                        // Passing false for animate keeps scroll-driven updates quiet. The
                        // selection listener leaves the list in place, as that topic is in view.
                        binding.homeHeader.topicsSpinner.setSelection(selection, false)
                    }
                }
            }
        )
    }

    /**
     * Reacts only when the offset changes. The range is the negated totalScrollRange, so offsets
     * run from 0 (expanded) to the range (collapsed). A range of 0, as before layout, falls back
     * to the stored range; if that is also null or 0, nothing is applied, which keeps
     * calcToolbarAlpha from dividing by zero.
     */
    private fun setupAppBarListener() {

        val offsetChangedListener =
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (verticalOffset != lastAppBarOffset) {
                    lastAppBarOffset = verticalOffset

                    var range: Int? =
                        if (hasView()) binding.homeHeader.appbarHomeFeed.totalScrollRange * -1 else null
                    if (range != null && range == 0) {
                        range = scrollStore.getHomeFeedToolbarScrollRange()
                    }

                    if (range != null && range != 0) {
                        lastAppBarRange = range
                        applyAppBarColors(verticalOffset, range)
                    }
                }
            }

        binding.homeHeader.appbarHomeFeed.addOnOffsetChangedListener(offsetChangedListener)
    }

    /**
     * Scales and colours the header views for the given app bar offset
     */
    private fun applyAppBarColors(verticalOffset: Int, range: Int) {
        // Alpha runs from 100 when expanded to 0 when collapsed. Example: range -300 and offset
        // -150 give alpha 50 and an imageScale of 85 / 100 = 0.85, so a 200 px logo becomes 170 px
        // tall and a 120 px masthead becomes 60 px wide.
        val alpha = calcToolbarAlpha(verticalOffset, range)
        val imageScale = calcHeaderAlpha(alpha) / 100.0f
        binding.homeHeader.homeLogoImageView.layoutParams.height = (headerImageHeight * imageScale).roundToInt()
        binding.homeHeader.homeLogoImageView.requestLayout()

        val baseScale = alpha / 100.0f
        val scale = (mastheadDateWidth * baseScale).roundToInt()

        binding.homeHeader.mastheadDateSsoTextView.layoutParams.width = scale
        binding.homeHeader.mastheadDateSsoTextView.requestLayout()

        // blendColors returns the first colour at ratio 0 and the second at ratio 1, so when
        // expanded (baseScale 1) each view takes the second colour, when collapsed the first, and
        // in between the two are mixed linearly.
        binding.homeHeader.homeTabletToolbar.setBackgroundTintList(
            ColorStateList.valueOf(
                blendColors(
                    ContextCompat.getColor(requireContext(), DesignR.color.black),
                    ContextCompat.getColor(requireContext(), DesignR.color.colorPrimaryOnly),
                    baseScale
                )
            )
        )

        binding.homeHeader.mastheadDateSsoTextView.setTextColor(
            ColorStateList.valueOf(
                blendColors(
                    ContextCompat.getColor(requireContext(), android.R.color.white),
                    ContextCompat.getColor(requireContext(), DesignR.color.colorOnPrimaryOnly),
                    baseScale
                )
            )
        )
        binding.homeHeader.homeSsoCircleImageView.setColorFilter(
            blendColors(
                ContextCompat.getColor(requireContext(), android.R.color.white),
                ContextCompat.getColor(requireContext(), DesignR.color.colorOnPrimaryOnly),
                baseScale
            )
        )
        binding.homeHeader.appbarHomeFeed.setBackgroundTintList(
            ColorStateList.valueOf(

                blendColors(
                    ContextCompat.getColor(requireContext(), DesignR.color.colorPrimaryOnly),

                    ContextCompat.getColor(requireContext(), DesignR.color.colorPrimaryContainer),
                    baseScale
                )
            )
        )

        binding.homeHeader.homeLogoImageView.setColorFilter(
            blendColors(
                ContextCompat.getColor(requireContext(), DesignR.color.colorOnPrimaryOnly),
                ContextCompat.getColor(requireContext(), DesignR.color.colorOnSurface),
                baseScale
            )
        )
    }

    /**
     * Linear in the offset: since both values are negative, offset 0 gives 100 and an offset equal
     * to the range gives 0. Example: range -300 and offset -75 give 100 - (100 / -300) * -75 = 75.
     * The range must not be 0.
     */
    private fun calcToolbarAlpha(verticalOffset: Int, range: Int): Int {
        return (FULL_ALPHA_MAX - (FULL_ALPHA_MAX / range.toDouble()) * verticalOffset).roundToInt()
    }

    /**
     * Maps the toolbar alpha onto the 70 to 100 range used to scale the header image
     */
    private fun calcHeaderAlpha(verticalOffset: Int): Int {
        // FULL_ALPHA_MAX is a Double, so the division keeps its fraction: an input of 50 gives 70
        // + 0.5 * 30 = 85, and an input of 0 gives 70.
        return (FULL_ALPHA_MIN + verticalOffset / FULL_ALPHA_MAX * (FULL_ALPHA_MAX - FULL_ALPHA_MIN)).roundToInt()
    }

    /**
     * The root listener records the baseline sizes on the first layout where the view exists, sets
     * the app bar height to twice the toolbar container's height, then removes itself. The app bar
     * listener runs on every layout until the app bar height differs from the toolbar height plus
     * the status bar height, then shows the app bar and removes itself.
     */
    private fun setupLayoutListeners() {
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (this@HomeFeedFragment.hasView()) {
                    headerImageHeight = binding.homeHeader.homeLogoImageView.height
                    mastheadDateWidth = binding.homeHeader.mastheadDateSsoTextView.width
                    spinnerVerticalOffset = binding.homeHeader.topicsSpinner.height
                    binding.homeHeader.appbarHomeFeed.layoutParams.height =
                        binding.homeHeader.homeToolbarContainer.height * 2
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        binding.homeHeader.appbarHomeFeed.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (this@HomeFeedFragment.hasView()) {
                    val appBarHeight = binding.homeHeader.appbarHomeFeed.height
                    val toolbarHeight = binding.homeHeader.homeToolbarContainer.height
                    if (appBarHeight !=
                        toolbarHeight + StatusBarHelper.statusBarHeight(requireContext())
                    ) {
                        val appBar = binding.homeHeader.appbarHomeFeed
                        appBar.visible()
                        binding.homeHeader.appbarHomeFeed.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                    }
                }
            }
        })
    }

    /**
     * Articles take smallTeaserSpanSizeRes columns and every other item takes a full row. Example:
     * with spanCount 2 and a small span of 1, articles sit two to a row while headers span both
     * columns.
     */
    private fun createLayoutManager(activity: Activity?): GridLayoutManager {
        val gridLayoutManager =
            SnappedGridLayoutManager(
                activity,
                spanCount
            )
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (teaserListAdapter.getItemAt(position) is TeaserListItem.Article) {
                    smallTeaserSpanSizeRes
                } else {
                    spanCount
                }
        }
        return gridLayoutManager
    }

    /**
     * Hides the list and shows the loading state inside the error container.
     */
    private fun showLoadingState() {
        binding.emptyView.setState(ERROR_TYPE_LOADING)
        binding.swipeToRefresh.visibility = View.GONE
        binding.nsvHomeFeedErrorView.visible()
    }

    /**
     * Only hides the list and sets the state; callers show nsvHomeFeedErrorView themselves.
     */
    private fun showErrorState(errorType: Int) {
        binding.swipeToRefresh.visibility = View.GONE
        binding.emptyView.setState(errorType)
    }

    private fun showContent() {
        binding.emptyView.setState(-1)
        binding.nsvHomeFeedErrorView.gone()
        binding.swipeToRefresh.visible()
    }

    /**
     * Skipped while the error view already shows an error, so the snackbar does not repeat it;
     * connectivity picks the offline or the general text.
     */
    private fun showOfflineOrLoadingError() {
        if (activity.isUnavailable()) return
        if (binding.emptyView.isErrorShown()) return
        val message =
            if (!networkChecker.isConnected()) StringsR.string.offline_text else R.string.snackbar_topic_loading_error
        SnackbarHelper.showError(
            binding.root,
            getString(message)
        )
    }

    private fun showArticleSavedSnackbar(articleSaved: Boolean) {
        if (activity.isUnavailable()) return
        val message =
            if (articleSaved) StringsR.string.teaser_list_saved_articles
            else StringsR.string.teaser_list_removed_from_saved_articles

        SnackbarHelper.showMessage(
            binding.root,
            getString(message)
        )
    }

    /**
     * Clears both the local target and the stored position, so a later restore does not jump
     * again.
     */
    private fun clearScrollPosition() {
        pendingScrollPosition = null
        scrollStore.setHomeFeedScrollPosition(null)
    }

    /**
     * Runs only when an offset and a non-zero range were both saved. The header is drawn for that
     * offset, and the app bar stays expanded unless the saved offset equals the range, which means
     * fully collapsed. Only the offset is cleared, so the restore happens once per saved offset,
     * while the range stays available as setupAppBarListener's fallback.
     */
    private fun restoreScrollState() {
        val offset = scrollStore.getHomeFeedToolbarOffset() ?: return
        val range = scrollStore.getHomeFeedToolbarScrollRange() ?: return
        if (range == 0) return
        applyAppBarColors(verticalOffset = offset, range = range)
        binding.homeHeader.appbarHomeFeed.setExpanded(scrollStore.getHomeFeedToolbarOffset() != range)
        this.lastAppBarOffset = offset
        lastAppBarRange = range
        scrollStore.setHomeFeedToolbarOffset(null)
    }

    /**
     * Each call replaces any listener for this request key on the activity's fragment manager,
     * bound to the view lifecycle. A result only records the target; the scroll happens on the
     * next call, after the next list is shown.
     */
    private fun registerScrollRestore() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "teaserScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle ->

            val targetPosition = pendingScrollPosition ?: 0

            // teaserScrollPosition is converted to an adapter position, while topicScrollPosition
            // is used as it is; because it is read second, it wins when both are present.
            if (bundle.containsKey("teaserScrollPosition")) {
                val index = bundle.getInt("teaserScrollPosition", targetPosition)
                val mappedPosition =
                    TeaserListItem.PositionMapper.toAdapterPosition(teaserListAdapter.items(), index)

                pendingScrollPosition = mappedPosition
            }

            if (bundle.containsKey("topicScrollPosition")) {
                val topicPosition = bundle.getInt("topicScrollPosition", targetPosition)
                pendingScrollPosition = topicPosition
            }
        }

        // Scrolls are posted to the list's queue, so they run after this call returns. Only
        // positions above 0 scroll, and a scroll that runs clears the saved values.
        val pendingPosition = pendingScrollPosition
        if (pendingPosition == null) {
            val savedPosition = scrollStore.getHomeFeedScrollPosition()
            if (savedPosition != null) {
                AppLogger.debug("#restoring home feed scroll position: $savedPosition")
                binding.homeTeaserList.post {
                    if (view != null && savedPosition > 0) {
                        binding.homeTeaserList.scrollToPosition(savedPosition)
                        clearScrollPosition()
                    }
                }
            }
        } else {
            AppLogger.debug("#restoring home feed scroll position: $pendingPosition")

            // Without a layout manager, the pending target is kept for a later call.
            if (binding.homeTeaserList.layoutManager == null) return

            binding.homeTeaserList.post {
                if (view != null && pendingPosition > 0) {
                    binding.homeTeaserList.scrollToPosition(pendingPosition)
                    clearScrollPosition()
                }
            }
        }
    }

    /**
     * Returns the last value smaller than input, assuming dataList is sorted ascending, or 0 if
     * there is none. Callers pass firstVisible + 1, so a header counts once it reaches the first
     * visible row: with headers [0, 12, 30], a first visible item of 12 gives 12, and 11 gives 0.
     */
    private fun findPositionBelow(input: Int, dataList: List<Int>): Int {
        return dataList.lastOrNull { number -> number < input } ?: 0
    }

    /**
     * Builds the store's click model from a list position, adding the article and its index among
     * articles; getArticleAt throws if that item is not an article.
     */
    private val TeaserAdapterClick.toTeaserArticleClick: TeaserArticleClick
        get() {
            val article = getArticleAt(this.position)
            val articleIndex = teaserListAdapter.articleIndexOf(this.position)
            return TeaserArticleClick.from(this, articleIndex, article)
        }

    private fun getArticleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getItemAt(position)
        if (item is TeaserListItem.Article) {
            return item.article
        } else {
            throw IllegalArgumentException("Position $position is not an article")
        }
    }

    private fun openTagTopic(topicKey: String, tagName: String, position: Int) {
        if (activity.isUnavailable()) return
        // Passes the result of adapterPositionOf to the topic flow, not the raw position that
        // openTopic passes.
        val teaserPosition = teaserListAdapter.adapterPositionOf(position)
        navigateToFlow(
            ToFlow.Topic(
                topicKey,
                tagName,
                teaserPosition
            )
        )
    }

    private fun openSubscription(trigger: SubscriptionTrigger) {
        navigateToFlow(ToFlow.Subscription(trigger))
    }

    private fun openTopic(topicKey: String, topicName: String, position: Int) {
        navigateToFlow(ToFlow.Topic(topicKey, topicName, position))
    }

    private fun openAccountCreated(email: String) {
        navigateToFlow(ToFlow.Sso(
            SsoEventOrigin.Edit(Trigger.Edit),
            AuthEntry.AccountCreated(
                email
            )))
    }

    private fun openRegistration(eventOrigin: SsoEventOrigin) =
        navigateToFlow(
            ToFlow.Sso(
                eventOrigin
            )
        )

    private fun openArticle(click: TeaserArticleClick) {
        if (activity.isUnavailable()) return
        val adapterPosition = teaserListAdapter
            .adapterPositionOf(click.position)

        navigateToFlow(
            ToFlow.Article(
                click.article,
                true,
                articleSource = ArticleOrigin.TEASER.value
            )
        )
    }

    /**
     * Rejects negative positions and any click made while the activity is unavailable.
     */
    private fun isClickAllowed(click: TopicAdapterClick): Boolean {
        return click.position >= 0 && !activity.isUnavailable()
    }

    private fun openPrivacyPolicy() {
        navigateToDeepLink(
            DeepLink.WebContent2(
                WebContentType.PRIVACY_POLICY
            ))
    }

    /**
     * Casting the host activity to ToFlowNavigatable throws if it is not one; index is passed as
     * targetArticleIdIndex into articleIds.
     */
    private fun openArticleGallery(index: Int, articleIds: List<String>) {
        if (activity.isUnavailable()) return
        (requireActivity() as ToFlowNavigatable).navigate(
            ToFlow.ArticleList(
                articleIds,
                false,
                targetArticleIdIndex = index,
                articleSource = ArticleOrigin.TEASER.value
            )
        )
    }

    /**
     * Converts the position to an adapter position and redraws only that row; because change
     * animations are off, the row updates without an animation.
     */
    private fun notifyTeaserChanged(position: Int) {
        val adapterPosition = teaserListAdapter.adapterPositionOf(position)
        teaserListAdapter
            .notifyItemChanged(adapterPosition, null)
    }

    /**
     * Maps each one-off store effect to navigation, a snackbar, a row refresh or a follow-up
     * event; effect types not listed here are ignored. ReportScreenView is sent back to the store
     * as an event rather than handled here.
     */
    fun handleSideEffect(sideEffect: HomeFeedStore.SideEffect) {
        when (sideEffect) {
            is HomeFeedStore.SideEffect.OpenSubscription -> openSubscription(sideEffect.trigger)
            is HomeFeedStore.SideEffect.OpenGallery ->
                openArticleGallery(sideEffect.position, sideEffect.articleIds)
            is HomeFeedStore.SideEffect.OpenArticle -> openArticle(sideEffect.click)
            is HomeFeedStore.SideEffect.RefreshTeaser -> notifyTeaserChanged(sideEffect.position)
            is HomeFeedStore.SideEffect.ShowSavedMessage -> showArticleSavedSnackbar(sideEffect.isArticleSaved)
            is HomeFeedStore.SideEffect.OpenRegistration -> openRegistration(sideEffect.eventOrigin)
            is HomeFeedStore.SideEffect.OpenTag ->
                openTagTopic(sideEffect.topicKey, sideEffect.tagName, sideEffect.position)
            is HomeFeedStore.SideEffect.OpenTopic ->
                openTopic(sideEffect.topicKey, sideEffect.topicName, sideEffect.position)
            is HomeFeedStore.SideEffect.OpenAccountCreated -> openAccountCreated(sideEffect.email)
            is HomeFeedStore.SideEffect.ReportScreenView ->
                sendEvent(HomeFeedEvent.ScreenViewReported(sideEffect.screenView))
            HomeFeedStore.SideEffect.OpenEditTopics -> findNavController().navigate(R.id.editFlow)
            else -> Unit
        }
    }

    /**
     * The alpha bounds are Doubles so that header scaling keeps fractions; the error types are the
     * states passed to emptyView.setState.
     */
    companion object {

        private const val FULL_ALPHA_MAX = 100.0
        private const val FULL_ALPHA_MIN = 70.0

        private const val ERROR_TYPE_LOADING = 0
        private const val ERROR_TYPE_OFFLINE = 1
        private const val ERROR_TYPE_GENERAL = 2
    }


}

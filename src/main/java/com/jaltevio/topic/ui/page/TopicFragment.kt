/*
 * Shows one topic's teasers in a grid RecyclerView, draws each TopicStore.Model, and carries out
 * each listed TopicStore.SideEffect as navigation, a snackbar or an adapter update, while sending
 * HomeFeedEvents to subscribers through one publish subject. onCreate reads the topic key and
 * registers the login callback. onViewCreated then binds TopicViewModel to a view lifecycle
 * delayed by 500 ms and builds the adapter, layout manager and scroll listener. Adapter click
 * flows become HomeFeedEvents through dispatchEvent. render does nothing until the adapter exists,
 * and each submitted item list re-runs scroll restoration. Scroll restoration combines
 * savedScrollPosition, two fragment-result listeners and the activity-scoped
 * ScrollPositionViewModel, which onStop writes to.
 */
package com.jaltevio.topic.ui.page

import app.analytics.ArticleSource
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import animation.FadeInAnimationAdapter
import animation.SlideInAnimationAdapter
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import navigation.NavFlow as AppFlow
import navigation.NavigationHost as ToFlowNavigatable
import app.reader.navigation.navigateToDeepLink
import com.jaltevio.sharedui.delegate.LoginDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.teaser.model.AdapterClick
import com.jaltevio.teaser.model.ArticleClickEvent
import com.jaltevio.teaser.model.NotificationsHeaderClick
import com.jaltevio.teaser.model.TeaserAdapterClick
import teaser.TeaserItem
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.FragmentTopicBinding
import navigation.NavigationHost as TeaserListView
import idling.IdlingResource as TopicIdlingResource
import app.deeplink.DeepLink
import utils.isActivityFinishing as isDetached
import extensions.isValidPosition
import viewbinding.viewBinding as unsafeFragmentViewBinding
import app.ui.AuthErrorPresenter
import app.ui.ScrollPositionViewModel
import flavor.FlavorConfig
import images.ImageRatioResolver
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lifecycleutils.delayedLifecycle
import logging.Logger
import login.LoginCallback
import mvi.EventSource
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import network.NetworkChecker
import sc.NotificationsRepository
import app.config.SubscriptionStatus
import app.config.TopicSettings
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import app.brarevan.PercentageScrollListener
import uikit.SnackbarHelper
import subjects.Subject
import subjects.publishSubject
import teaserlist.HeaderAdapter
import teaserlist.TeaserHeaderAdapter
import teaserlist.TeaserListAdapter
import teaserlist.TeaserListCallbacks
import timeformat.TimeLabelFormatter

/**
 * Fragment showing the teasers of a topic. It renders [TopicStore.Model]s,
 * handles [TopicStore.SideEffect]s and emits [HomeFeedEvent]s.
 */
class TopicFragment : MVIFragment(R.layout.fragment_topic),
    ViewRenderer<TopicStore.Model>,
    EventSource<HomeFeedEvent> {

    /**
     * Assigned only in setupListAdapter during onViewCreated. isContentReady checks isInitialized,
     * so a render that arrives before the list is built is skipped instead of throwing.
     */
    private lateinit var teaserListAdapter: TeaserListAdapter
    /**
     * Built in setupListAdapter and handed to TeaserListAdapter as a TeaserHeaderAdapter. It is
     * nullable only because it is assigned after construction.
     */
    private var headerAdapter: HeaderAdapter? = null

    /**
     * Set in onCreate from the "TOPIC_KEY" argument, falling back to an empty string. It keys this
     * topic's entry in the shared scroll-position view model and prefixes every log line.
     */
    lateinit var topicKey: String
    /**
     * Holds the RecyclerViewIdlingResource made in onViewCreated, so that type must extend
     * PercentageScrollListener. getScrollPosition reads its max viewed percentage. onDestroyView
     * detaches it and sets it to null.
     */
    private var scrollListener: PercentageScrollListener? = null
    /**
     * Adapter position to return to after leaving the list. openArticleAt and openArticleList set
     * it, the fragment-result listeners overwrite it, setupScrollRestoration consumes it and
     * resetScrollPosition clears it. While it is null, the position stored in the view model for
     * topicKey is used instead.
     */
    private var savedScrollPosition: Int? = null

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var configRepository: SubscriptionStatus

    @Inject
    lateinit var timeFormatter: TimeLabelFormatter

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var imageRatioResolver: ImageRatioResolver

    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    /**
     * Used only as the TopicSettings argument of TeaserListAdapter.
     */
    @Inject
    lateinit var garlaTraRepository: TopicSettings

    /**
     * Handed to the RecyclerViewIdlingResource that wraps the list.
     */
    @Inject
    lateinit var topicIdlingResource: TopicIdlingResource

    /**
     * registerLoginCallback forwards to this delegate together with the lifecycle it receives.
     */
    private val loginDelegate = LoginDelegate()
    /**
     * Activity-scoped, so a stored scroll position outlives this fragment's view and stays
     * available to a later instance showing the same topicKey.
     */
    private val viewModelLazy: ScrollPositionViewModel by activityViewModels()

    // Fragment-scoped ViewModel
    private val topicViewModel: TopicViewModel by viewModels()

    /**
     * Bound to the fragment's view. The delayed paths (setLoadingSpinner and the posted scrolls)
     * first check isContentReady or view != null before they touch it.
     */
    private val binding by unsafeFragmentViewBinding(FragmentTopicBinding::bind)

    /**
     * The three span values are read lazily from integer resources, so they are first read on use
     * instead of at construction. createTeaserCallbacks exposes them to the adapters, and
     * teaserSpanCount is also the column count of the grid.
     */
    private val smallTeaserSpanSize: Int by lazy {
        resources.getInteger(ext.R.integer.teaser_list_span_size_small_teaser)
    }
    private val largeTeaserSpanSize: Int by lazy {
        resources.getInteger(ext.R.integer.teaser_list_span_size_large_teaser)
    }
    private val teaserSpanCount: Int by lazy {
        resources.getInteger(ext.R.integer.teaser_list_span_count)
    }

    /**
     * Read once from a boolean resource and passed to the adapters through
     * TeaserListCallbacks.isTablet.
     */
    private val isTablet: Boolean by lazy {
        resources.getBoolean(uiresources.R.bool.is_tablet)
    }

    // Subject emitting this view's events to its subscribers
    private val eventSubject: Subject<HomeFeedEvent> = publishSubject()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The pending delayed Resumed dispatch. onResume replaces it and onPause cancels it, so at
     * most one is in flight.
     */
    private var resumedJob: Job? = null

    companion object {
        /**
         * Creates a new instance of TopicFragment with the specified topic key and subscription requirement.
         *
         * @param topicKey The key identifying the topic to display
         * @param isSubscriptionRequired Whether subscription is required for this topic
         * @return A new TopicFragment instance configured with the provided arguments
         */
        fun newInstance(topicKey: String, isSubscriptionRequired: Boolean): TopicFragment {
            // "TOPIC_KEY" must match the key that loadTopicKeyFromArguments reads. With any other
            // key, topicKey becomes an empty string.
            return TopicFragment().apply {
                arguments = Bundle().apply {
                    putString("TOPIC_KEY", topicKey)
                    putBoolean("IS_SUBSCRIPTION_REQUIRED", isSubscriptionRequired)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("[$topicKey] #onResume")
        // Resumed is sent 500 ms late, in step with the delayed lifecycle bound in onViewCreated.
        // The coroutine is cancelled if the fragment is paused or destroyed first.
        resumedJob?.cancel()
        resumedJob = lifecycleScope.launch {
            delay(500L)
            dispatchEvent(HomeFeedEvent.Resumed)
        }
    }

    /**
     * For example, resuming and pausing again within 200 ms cancels resumedJob first, so no
     * Resumed is sent after this Paused.
     */
    override fun onPause() {
        Logger.d("[$topicKey] #onPause")
        resumedJob?.cancel()
        resumedJob = null
        // Scroll depth is sent before Paused, so subscribers receive the depth of the session that
        // is ending before they see it end.
        dispatchEvent(HomeFeedEvent.ScrollDepthReported(getScrollPosition()))
        dispatchEvent(HomeFeedEvent.Paused)
        super.onPause()
    }

    override fun onDestroyView() {
        Logger.d("[$topicKey] #onDestroyView")
        // Adapter, layout manager and listeners are detached with the view. onViewCreated builds a
        // new set for the next view, so none of them is reused.
        binding.rvTopicFragment.layoutManager = null
        binding.rvTopicFragment.adapter = null
        binding.rvTopicFragment.clearOnScrollListeners()
        removeScrollListener(scrollListener)
        scrollListener = null
        // Drops any callbacks still queued on the main-looper handler before the view goes away.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        Logger.d("[$topicKey] #onStart")
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("Lifecycle [$topicKey] #onViewCreated")

        // Runs before the isDetached check, so the view model is bound even when no list is built.
        // The 500 ms delayed lifecycle matches the 500 ms delay before onResume sends Resumed.
        topicViewModel.onViewCreated(
            this,
            delayedLifecycle(viewLifecycleOwner.essentyLifecycle(), 500L)
        )

        val activity = activity
        // When the host activity counts as detached, no adapter is created, so teaserListAdapter
        // stays uninitialized and every render is skipped.
        if (activity.isDetached()) return

        setupRecyclerView(activity)

        // Created after setupRecyclerView because it is built around the RecyclerView.
        // addScrollListener attaches it at once.
        scrollListener = RecyclerViewIdlingResource(
            binding.rvTopicFragment,
            topicIdlingResource
        )
            .also { addScrollListener(it) }
    }

    override fun onStop() {
        Logger.d("[$topicKey] #onStop")
        // The safe cast yields null for a manager that is not a LinearLayoutManager. The
        // GridLayoutManager set up in createLayoutManager is a LinearLayoutManager, so it passes.
        val layoutManager = binding.rvTopicFragment.layoutManager as? LinearLayoutManager
        val currentPosition = layoutManager?.findFirstCompletelyVisibleItemPosition()

        // Only a position that isValidPosition accepts is stored. setupScrollRestoration reads it
        // back when savedScrollPosition is null.
        if (isValidPosition(
                currentPosition
            )
        ) {
            viewModelLazy.setTopicScrollPosition(topicKey, currentPosition)
        }

        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // topicKey must be set here, before any lifecycle method logs it or uses it as a
        // scroll-position key.
        loadTopicKeyFromArguments()
        // Registered against the fragment lifecycle, not the view lifecycle. A login error is
        // shown by AuthErrorPresenter using the binding root and the activity. A successful login
        // needs no action in this fragment.
        registerLoginCallback(this, lifecycle, object : LoginCallback {
            override fun onLoginError(authException: AuthException) {
                AuthErrorPresenter.showAuthError(
                    authException,
                    binding.root,
                    requireActivity()
                )
            }

            override fun onLoginSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
            }
        })
    }

    /**
     * Dispatches an event to be emitted by the event subject.
     */
    fun dispatchEvent(event: HomeFeedEvent) {
        // Every event leaving this fragment goes through here, including lifecycle, click, refresh
        // and relayed side-effect events.
        eventSubject.onNext(event)
    }

    /**
     * Subscribes to events emitted by this fragment.
     *
     * @param observer The observer to subscribe
     * @return Subscription that can be used to unsubscribe from events
     */
    override fun events(observer: Observer<HomeFeedEvent>): Disposable {
        // Subscribers receive events only through this subject. The returned Disposable ends the
        // subscription.
        return eventSubject.subscribe(observer)
    }

    /**
     * Checks run in order: error beats loading, and loading beats an empty list. For example, a
     * model with an error and ten items stops the spinner and shows the refresh snackbar but does
     * not submit the items. Empty or null items with no error and not loading lead to
     * showErrorState.
     */
    override fun render(model: TopicStore.Model) {
        if (!isContentReady()) return
        when {
            model.error != null -> {
                setLoadingSpinner(isLoading = false)
                showRefreshError()
            }

            model.isLoading -> {
                showLoadingView()
            }

            model.items.isNullOrEmpty() -> {
                showErrorState()
            }

            else -> {
                setLoadingSpinner(isLoading = false)
                submitTeasers(model.items)
                showContentView()
            }
        }
    }

    /**
     * True only once setupListAdapter has run, the activity is not detached and the view still
     * exists. Both render and the delayed spinner update depend on this check.
     */
    private fun isContentReady() =
        (::teaserListAdapter.isInitialized && !activity.isDetached() && view != null)

    /**
     * Processes a side effect from the ViewModel.
     */
    fun handleSideEffect(sideEffect: TopicStore.SideEffect) {
        // Each listed side effect maps to one UI action. Relay is wrapped as HomeFeedEvent.Relayed
        // and sent back out through events. Any other side effect falls to the else branch and is
        // ignored.
        when (sideEffect) {
            is TopicStore.SideEffect.OpenArticlePreview -> {
                openArticle(sideEffect.event.articleUi)
            }

            is TopicStore.SideEffect.OpenArticleList -> {
                openArticleList(sideEffect.position, sideEffect.articleIds)
            }

            is TopicStore.SideEffect.ShowSavedMessage -> {
                showSavedToast(sideEffect.isSaved)
            }

            is TopicStore.SideEffect.OpenTopic -> {
                openTagTopic(
                    sideEffect.topicKey,
                    sideEffect.tagName,
                    sideEffect.position
                )
            }

            is TopicStore.SideEffect.RefreshTeaser -> {
                notifyTeaserChanged(sideEffect.position)
            }

            is TopicStore.SideEffect.SetRefreshing -> {
                setLoadingSpinner(sideEffect.isRefreshing)
            }

            is TopicStore.SideEffect.OpenSso -> {
                openSsoFlow(sideEffect.eventOrigin)
            }

            is TopicStore.SideEffect.OpenPuzzle -> {
                openPuzzle(sideEffect.url, sideEffect.name)
            }

            is TopicStore.SideEffect.UpdateCommentsCount -> {
                notifyCommentsCountChanged(sideEffect.position, sideEffect.commentsCount)
            }

            TopicStore.SideEffect.RefreshAll -> {
                notifyAllItemsChanged()
            }

            is TopicStore.SideEffect.OpenArticle -> {
                openArticleAt(
                    sideEffect.position,
                    sideEffect.articleUi
                )
            }

            is TopicStore.SideEffect.OpenSubscription -> {
                openSubscriptionFlow(sideEffect.trigger)
            }

            is TopicStore.SideEffect.Relay -> {
                dispatchEvent(HomeFeedEvent.Relayed(sideEffect.value))
            }

            is TopicStore.SideEffect.OpenAccountCreated -> {
                openAccountEdit(sideEffect.email)
            }

            else -> {}
        }
    }

    private fun loadTopicKeyFromArguments() {
        // A missing argument leaves an empty key, and all scroll positions are then stored under
        // that empty key.
        topicKey = arguments?.getString("TOPIC_KEY") ?: ""
    }

    /**
     * Maps an adapter click to the [ArticleClickEvent] dispatched to the view model.
     */
    private fun mapTeaserClick(click: TeaserAdapterClick): ArticleClickEvent {
        // The adapter position and the article index from the adapter both travel in the event,
        // next to the article itself.
        val articleUi = getArticleAt(click.position)
        val articleIndex = teaserListAdapter.articleIndexOf(click.position)
        return ArticleClickEvent.from(click, articleIndex, articleUi)
    }

    private fun getArticleAt(position: Int): ArticleUi {
        val teaser = teaserListAdapter.getItemAt(position)
        // Any item other than TeaserItem.Article at this position makes require throw
        // IllegalArgumentException.
        require(teaser is TeaserItem.Article) { "Position $position is not an article" }
        return teaser.article
    }

    private fun notifyTeaserChanged(originalPosition: Int) {
        // The store reports its own position, which adapterPositionOf converts to an adapter
        // position. The null payload asks for a full rebind of that row.
        val adapterPosition = teaserListAdapter.adapterPositionOf(originalPosition)
        teaserListAdapter.notifyItemChanged(adapterPosition, null)
    }

    /**
     * Unlike notifyTeaserChanged, the position is used as given. The count travels in a Bundle
     * under "payload_comments_count", so the adapter can receive it as a change payload.
     */
    private fun notifyCommentsCountChanged(adapterPosition: Int, commentCount: Int) {
        val payload = Bundle().apply {
            putInt("payload_comments_count", commentCount)
        }
        notifyItemChanged(adapterPosition, payload)
    }

    private fun notifyItemChanged(adapterPosition: Int, payload: Any?) {
        teaserListAdapter.notifyItemChanged(adapterPosition, payload)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAllItemsChanged() {
        // Rebinds every row when the store sends RefreshAll.
        teaserListAdapter.notifyDataSetChanged()
    }

    private fun requestRefresh() {
        // true marks a refresh the user asked for. onConfigurationChanged sends the same event
        // with false.
        dispatchEvent(HomeFeedEvent.Refresh(true))
    }

    /**
     * The error view's retry waits 2000 ms before refreshing. The detach check happens only before
     * the wait, and the coroutine runs on the fragment's lifecycleScope.
     */
    private fun onPullToRefreshWithDelay() {
        if (activity.isDetached()) return
        lifecycleScope.launch {
            delay(2000L)
            requestRefresh()
        }
    }

    private fun openTagTopic(
        topicKey: String,
        tagName: String,
        position: Int
    ) {
        if (activity.isDetached()) return
        // The given position goes through adapterPositionOf before AppFlow.Topic receives it.
        val originalPosition = teaserListAdapter.adapterPositionOf(position)
        (requireActivity() as ToFlowNavigatable).navigate(
            AppFlow.Topic(
                topicKey,
                tagName,
                originalPosition
            )
        )
    }

    /**
     * Subscription navigation
     */
    private fun openSubscriptionFlow(trigger: SubscriptionTrigger) {
        (requireActivity() as ToFlowNavigatable)
            .navigate(AppFlow.Subscription(trigger))
    }

    /**
     * Opens the SSO flow with an Edit origin and an AccountCreated entry that carries the new
     * account's email.
     */
    private fun openAccountEdit(email: String) {
        (requireActivity() as ToFlowNavigatable).navigate(
            AppFlow.Sso(
                SsoEventOrigin.Edit(Trigger.Edit),
                AuthEntry.AccountCreated(email)
            )
        )
    }

    /**
     * Unlike the other openers, this one goes through the navigation component with a
     * PuzzleArticle deep link, not through the host activity's navigate.
     */
    private fun openPuzzle(puzzleUrl: String, puzzleName: String) {
        if (activity.isDetached()) return
        val navController = findNavController()
        val audioScreenDeepLink = DeepLink.PuzzleArticle(
            puzzleUrl,
            puzzleName
        )
        navController.navigateToDeepLink(
            audioScreenDeepLink
        )
    }

    /**
     * Always forces the preview screen, and leaves savedScrollPosition untouched.
     */
    private fun openArticle(articleUi: ArticleUi) {
        if (activity.isDetached()) return
        (requireActivity() as ToFlowNavigatable)
            .navigate(
                AppFlow.Article(
                    articleUi = articleUi,
                    forcePreviewScreen = true,
                    articleSource = ArticleSource.TEASER.value,
                )
            )
    }

    /**
     * Records the tapped position first, so scroll restoration can return to it when the list
     * comes back. The preview screen is not forced.
     */
    private fun openArticleAt(articlePosition: Int, articleUi: ArticleUi) {
        if (activity.isDetached()) return
        savedScrollPosition = articlePosition
        (requireActivity() as ToFlowNavigatable)
            .navigate(
                AppFlow.Article(
                    articleUi = articleUi,
                    forcePreviewScreen = false,
                    articleSource = ArticleSource.TEASER.value,
                )
            )
    }

    /**
     * The same position becomes both the scroll position to restore and targetArticleIdIndex into
     * articlesIds.
     */
    private fun openArticleList(articlePosition: Int, articlesIds: List<String>) {
        if (activity.isDetached()) return
        savedScrollPosition = articlePosition
        (requireActivity() as ToFlowNavigatable)
            .navigate(
                AppFlow.ArticleList(
                    articlesIds,
                    false,
                    targetArticleIdIndex = articlePosition,
                    articleSource = ArticleSource.TEASER.value
                )
            )
    }

    /**
     * The store's SSO origin passes through to AppFlow.Sso unchanged.
     */
    private fun openSsoFlow(eventOrigin: SsoEventOrigin) {
        (requireActivity() as ToFlowNavigatable).navigate(AppFlow.Sso(eventOrigin))
    }

    /**
     * Each of these four view-state methods pairs an errorView state with a swipe layout
     * visibility. Only showContentView makes the list visible.
     */
    private fun showNoNetworkView() {
        Logger.d("[$topicKey] #showNoNetworkView")
        binding.errorView.setState(1)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    private fun showUnknownErrorView() {
        Logger.d("[$topicKey] #showUnknownErrorView")
        binding.errorView.setState(2)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    private fun showLoadingView() {
        Logger.d("[$topicKey] #showLoadingView")
        binding.errorView.setState(0)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    private fun showContentView() {
        binding.errorView.setState(-1)
        binding.swipeRefreshLayout.visibility = View.VISIBLE
    }

    private fun setLoadingSpinner(isLoading: Boolean) {
        // Waits 50 ms, then re-checks isContentReady, because the view or adapter may be gone by
        // the time the coroutine resumes.
        lifecycleScope.launch {
            delay(50L)
            if (isContentReady()) {
                binding.swipeRefreshLayout.isRefreshing = isLoading
            }
        }
    }

    /**
     * Setup scroll restoration using Fragment Result API for cross-Fragment communication
     */
    private fun setupScrollRestoration() {
        // Listeners on the activity's fragment manager are tied to viewLifecycleOwner, so they are
        // removed with the view. Registering the same request key again replaces the earlier
        // listener, which happens on every submitTeasers. This key stores the received value as
        // is.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "teaserScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle ->

            val requestedblub = savedScrollPosition ?: 0
            if (!bundle.containsKey("topicScrollPosition"))
                return@setFragmentResultListener
            savedScrollPosition = bundle.getInt(
                "topicScrollPosition",
                requestedblub
            )
        }

        // Unlike the listener above, this key's value is treated as a store index and converted
        // with adapterPositionOf before it is kept.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "topicScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle ->
            val requestedblub = savedScrollPosition ?: 0
            if (!bundle.containsKey("topicScrollPosition"))
                return@setFragmentResultListener
            val index = bundle.getInt(
                "topicScrollPosition",
                requestedblub
            )
            val absolutePosition = teaserListAdapter.adapterPositionOf(index)
            savedScrollPosition = absolutePosition
        }

        // Snapshot taken before any listener above fires. A value those listeners deliver later
        // takes effect on the next submitTeasers.
        val restoredPosition = savedScrollPosition
        if (restoredPosition == null) {
            // With no in-memory position, this topic's entry in the shared view model is restored
            // after the next layout pass, through post.
            val savedPosition = viewModelLazy.getTopicScrollPosition(topicKey)
            savedPosition?.let {
                val perfectPositionToRestore = savedPosition.toInt()
                Logger.d("[$topicKey] #restoring topic scroll position: $perfectPositionToRestore")
                binding.rvTopicFragment.post {
                    scrollToRestoredPosition(perfectPositionToRestore)
                }
            }
        } else {
            // Scroll only when the saved position is outside the visible range
            val layoutManager = binding.rvTopicFragment.layoutManager ?: return
            // A hard cast. The GridLayoutManager built in createLayoutManager satisfies it.
            val layoutManager1 = layoutManager as LinearLayoutManager
            val firstVisible = layoutManager1.findFirstVisibleItemPosition()
            val lastVisible = layoutManager1.findLastVisibleItemPosition()

            // For example, with items 4 to 9 visible, a restored 12 scrolls there, while a
            // restored 6 only clears the stored values.
            if (restoredPosition < firstVisible || restoredPosition > lastVisible) {
                Logger.d("#Scrolling to position: $restoredPosition")
                binding.rvTopicFragment.post {
                    scrollToRequestedPosition(restoredPosition)
                }
            } else {
                resetScrollPosition()
            }
        }
    }

    private fun scrollToRestoredPosition(position: Int) {
        // post runs after layout, so the view may already be gone. A position of 0 or below
        // neither scrolls nor clears the saved value.
        if (view != null && position > 0) {
            binding.rvTopicFragment.scrollToPosition(position)
            // Clear the saved position after successful restoration
            this.resetScrollPosition()
        }
    }

    private fun scrollToRequestedPosition(position: Int) {
        // Same guard as scrollToRestoredPosition: it needs a live view and a position above 0.
        if (view != null && position > 0) {
            binding.rvTopicFragment.scrollToPosition(position)
            // Clear the saved position after successful restoration
            this.resetScrollPosition()
        }
    }

    /**
     * Clears both the shared view-model entry and the in-memory value, so a restoration happens
     * once.
     */
    private fun resetScrollPosition() {
        viewModelLazy.setTopicScrollPosition(topicKey, null)
        savedScrollPosition = null
    }

    /**
     * Every model that carries items re-runs scroll restoration, so a pending position is applied
     * once the list has content.
     */
    private fun submitTeasers(newData: List<TeaserItem>) {
        Logger.d("[$topicKey] #setItems: ${newData.size}")
        teaserListAdapter.submitList(newData)
        setupScrollRestoration()
    }

    /**
     * Shows the error state based on network availability.
     */
    private fun showErrorState() {
        // Network state selects the view: connected gives the unknown-error view, offline gives
        // the no-network view.
        setLoadingSpinner(false)
        if (networkChecker.isConnected()) {
            showUnknownErrorView()
        } else {
            showNoNetworkView()
        }
    }

    /**
     * Show a transient error message.
     */
    private fun showRefreshError() {
        if (activity.isDetached()) return
        // No snackbar appears while isErrorShown reports true, so the snackbar never shows on top
        // of a full-screen error.
        if (binding.errorView.isErrorShown()) return

        // When offline, the shared offline text is used; otherwise the topic's loading-error
        // string.
        val messageResourceId = if (!networkChecker.isConnected()) {
            com.jaltevio.core.resource.R.string.offline_text
        } else {
            R.string.snackbar_topic_loading_error
        }
        SnackbarHelper.showError(binding.root, getString(messageResourceId))
    }

    /**
     * Show success toast for saved article
     */
    private fun showSavedToast(isSaved: Boolean) {
        if (activity.isDetached()) return
        // The message depends on whether the article was saved or removed from saved articles.
        val resourceId = if (isSaved) {
            com.jaltevio.core.resource.R.string.teaser_list_saved_articles
        } else {
            com.jaltevio.core.resource.R.string.teaser_list_removed_from_saved_articles
        }
        SnackbarHelper.showMessage(binding.root, getString(resourceId))
    }

    /**
     * The adapter is built first because the layout manager's span lookup reads teaserListAdapter.
     * The activity is hard-cast to TeaserListView. When it supplies a pool, rows detached from
     * this list are recycled into that shared pool. A swipe refreshes at once, while the error
     * view's retry refreshes after a delay.
     */
    private fun setupRecyclerView(activity: Activity?) {
        setupListAdapter()
        val layoutManager = createLayoutManager(activity)
        binding.rvTopicFragment.layoutManager = layoutManager
        val pool = (activity as TeaserListView).recycledViewPool
        pool?.let {
            binding.rvTopicFragment.setRecycledViewPool(it)
            layoutManager.setRecycleChildrenOnDetach(true)
        }
        binding.swipeRefreshLayout.setOnRefreshListener { requestRefresh() }
        binding.errorView.setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
            override fun onRefresh() {
                onPullToRefreshWithDelay()
            }
        })
    }

    private fun setupListAdapter() {
        val teaserListCallbacks = createTeaserCallbacks()

        val imageRatioResolver = this.imageRatioResolver
        // The !! requires the logo resource of the flavor to resolve to a drawable.
        val logoDrawable =
            AppCompatResources.getDrawable(requireContext(), flavorConfig.logoDrawableRes())!!

        headerAdapter = TeaserHeaderAdapter(
            teaserListCallbacks,
            imageRatioResolver,
            logoDrawable
        )
        // The cast holds because headerAdapter was just assigned a TeaserHeaderAdapter.
        teaserListAdapter = TeaserListAdapter(
            headerAdapter as TeaserHeaderAdapter,
            viewLifecycleOwner,
            flavorConfig.isFlavorFeatureEnabled(),
            garlaTraRepository
        )

        // Every click stream is collected on the view's lifecycleScope, and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each click is cast to TeaserAdapterClick and must pass isClickValid before
            // mapTeaserClick reads the adapter. The save, tag and long-click collectors below
            // follow the same pattern.
            teaserListAdapter.teaserClicks()
                .collect { click ->
                    click as TeaserAdapterClick
                    if (isClickValid(click)) {
                        dispatchEvent(HomeFeedEvent.TeaserClicked(mapTeaserClick(click)))
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            teaserListAdapter.saveClicks()
                .collect { click ->
                    click as TeaserAdapterClick
                    if (isClickValid(click)) {
                        dispatchEvent(HomeFeedEvent.SaveClicked(mapTeaserClick(click)))
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            teaserListAdapter.tagClicks()
                .collect { click ->
                    click as TeaserAdapterClick
                    if (isClickValid(click)) {
                        dispatchEvent(HomeFeedEvent.TagClicked(mapTeaserClick(click)))
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            teaserListAdapter.longClicks()
                .collect { click ->
                    click as TeaserAdapterClick
                    if (isClickValid(click)) {
                        dispatchEvent(HomeFeedEvent.TeaserLongClicked(mapTeaserClick(click)))
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Retry clicks carry no position, so they skip validation and send RetryClicked
            // directly.
            teaserListAdapter.retryClicks()
                .collect {
                    dispatchEvent(HomeFeedEvent.RetryClicked)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A Toggle requests notification permission only when it turns notifications on;
            // turning them off does nothing here. OpenSettings opens the settings through the
            // repository.
            teaserListAdapter.notificationsHeaderClicks().collect { notificationsHeaderClick ->
                if (notificationsHeaderClick is NotificationsHeaderClick.Toggle) {
                    if (notificationsHeaderClick.isEnabled) {
                        notificationsRepository.requestPermission(requireActivity())
                    }
                } else if (notificationsHeaderClick is NotificationsHeaderClick.OpenSettings) {
                    notificationsRepository.openSettings(requireActivity())
                }
            }
        }

        // The RecyclerView receives the wrapped adapter, while positions and notifications keep
        // using teaserListAdapter directly.
        val adapter = wrapAdapterWithDecorations(teaserListAdapter)

        val animator = binding
            .rvTopicFragment
            .itemAnimator

        (animator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        binding.rvTopicFragment.adapter = adapter
    }

    private fun isClickValid(click: AdapterClick): Boolean {
        // Rejects negative positions such as RecyclerView.NO_POSITION (-1), and any click once the
        // activity is detached.
        return click.position >= 0 && !activity.isDetached()
    }

    @Suppress("UNCHECKED_CAST")
    private fun wrapAdapterWithDecorations(
        listAdapter: RecyclerView.Adapter<*>
    ): RecyclerView.Adapter<*> {
        // Slide-in wraps fade-in, which wraps the list adapter. The padding is half of the
        // large-image curve height. The duration is the platform's long animation time, and the
        // deceleration factor is 1.2.
        return SlideInAnimationAdapter(
            FadeInAnimationAdapter(listAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        )
            .apply {
                setPadding(
                    resources.getDimensionPixelSize(uiresources.R.dimen.teaser_large_image_with_curve_height) / 2
                )
                setPaddingItemPriority(3)
                anim(
                    resources.getInteger(
                        android.R.integer.config_longAnimTime
                    )
                )
                interpolator(DecelerateInterpolator(1.2f))
            }
    }

    private fun createLayoutManager(activity: Activity?): GridLayoutManager {
        return GridLayoutManager(activity, teaserSpanCount)
            .apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // For example, with a span count of 4, a position the adapter does not report
                    // as an item row takes 1 of the 4 columns. Item rows take the width
                    // getSpanSize gives for their item.
                    override fun getSpanSize(position: Int) = if (
                        activity.isDetached()
                        || !teaserListAdapter.isItemPosition(position)
                    ) {
                        1
                    } else {
                        teaserListAdapter.getSpanSize(
                            teaserListAdapter.getItemAt(position)
                        )
                    }
                }
            }
    }

    /**
     * Returns a [TeaserListCallbacks] instance.
     */
    private fun createTeaserCallbacks(): TeaserListCallbacks {
        // The lazy span values are read on first use. isLandscape returns a function, so the
        // orientation is re-read each time it is called, not fixed when the callbacks are created.
        return object : TeaserListCallbacks {
            override fun spanCount() = teaserSpanCount
            override fun largeTeaserSpanSize() = largeTeaserSpanSize
            override fun smallTeaserSpanSize() = smallTeaserSpanSize
            override fun isLandscape(): () -> Boolean =
                { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
            override fun isTablet() = isTablet
            override fun dateFormatter(): (Long) -> String = timeFormatter::formatRelative
            /**
             * Reads isActive on each call, so an adapter that calls it again sees the current
             * status.
             */
            override fun isRemoteFeatureEnabled(): Boolean = configRepository.isActive
            override fun isFlavorFeatureEnabled(): Boolean = flavorConfig.isFlavorFeatureEnabled()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Requests a refresh with false after any configuration change, such as rotation.
        dispatchEvent(HomeFeedEvent.Refresh(false))
    }

    fun getScrollPosition(): Int {
        // Returns 0 when no listener is attached, which is the case before onViewCreated or after
        // onDestroyView.
        return scrollListener?.getMaxViewedPercentage() ?: 0
    }

    fun registerLoginCallback(fragment: Fragment?, lifecycle: Lifecycle, callback: LoginCallback) {
        // Passes the given fragment, lifecycle and callback straight to loginDelegate.
        loginDelegate.register(fragment, lifecycle, callback)
    }

    fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        // A null listener is ignored here, and also in addScrollListener.
        scrollListener?.let {
            binding.rvTopicFragment.removeOnScrollListener(it)
        }
    }

    fun addScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        scrollListener?.let {
            this.binding.rvTopicFragment.addOnScrollListener(it)
        }
    }
}

/*
 * Shows the latest-news feed and acts as the MVI view for it: `render` turns each store `State`
 * into one visible screen, and `handleSideEffect` turns one-off effects into navigation, snackbars
 * or list updates. User actions go the other way: click listeners and the teaser adapter's click
 * flows become `LatestNewsIntent`s, which `dispatch` pushes into a subject that store observers
 * reach through `subscribe`. `onViewCreated` attaches the fragment to `LatestNewsViewModel`, then
 * builds the list. The list is a grid whose span sizes come from `TeaserListAdapter`, and the
 * adapter is wrapped in animation adapters. Each `show*` state method shows one of five containers
 * and hides the other four. The scroll position is kept in the `scrollPosition` field, the
 * activity-scoped `FeedScrollViewModel`, the saved instance state and a fragment result, and it is
 * reapplied each time teasers are shown.
 */
package com.jaltevio.mynews.ui.latestnews

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import viewbinding.viewBinding as fragmentViewBinding
import extensions.hide
import extensions.isValidPosition as isPresent
import utils.isActivityFinishing as isUnavailable
import extensions.show
import com.jaltevio.teaser.model.NotificationsHeaderClick
import com.jaltevio.teaser.model.AdapterClick as TeaserClick
import com.jaltevio.teaser.model.ArticleClickEvent as TeaserEvent
import teaser.TeaserItem
import com.jaltevio.teaser.model.TeaserAdapterClick as TeaserItemClick
import teaser.TeaserItem as TeaserListItems
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.mynews.ui.latestnews.LatestNewsStore.LatestNewsEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsStore.State
import timeformat.TimeLabelFormatter
import uikit.SnackbarHelper as Snackbars
import com.arkivanov.mvikotlin.core.view.ViewRenderer as MviView
import mvi.EventSource as Observable
import network.NetworkChecker
import app.ui.ScrollPositionViewModel as FeedScrollViewModel
import javax.inject.Inject
import app.analytics.ArticleSource
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import subjects.publishSubject
import subjects.Subject as Relay
import app.R.layout as LatestNewsLayouts
import com.jaltevio.mynews.databinding.FragmentLatestNewsBinding
import app.R.string as SavedStrings
import navigation.NavigationHost as TeaserListView
import navigation.NavFlow
import animation.SlideInAnimationAdapter as CurveDecoratedAdapter
import animation.FadeInAnimationAdapter as WrappedAdapter
import app.config.SubscriptionStatus
import app.config.TopicSettings
import images.ImageRatioResolver as ArticleConfig
import app.R.integer as TeaserListResources
import sc.NotificationsRepository
import teaserlist.TeaserHeaderAdapter as DefaultTeaserBinder
import teaserlist.HeaderAdapter as TeaserBinder
import teaserlist.TeaserListAdapter
import teaserlist.TeaserListCallbacks as TeaserListConfig
import flavor.FlavorConfig
import app.R.bool as AppResources
import app.R.dimen as ArticleResources
import logging.Logger
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Passes the fragment layout to `BaseFragment`. It implements `MviView<State>` through `render`
 * and `Observable<LatestNewsIntent>` through `subscribe`, so the same object receives models and
 * emits intents.
 */
class LatestNewsFragment : BaseFragment(LatestNewsLayouts.fragment_latest_news), MviView<State>, Observable<LatestNewsIntent> {
    /**
     * Bound from the fragment's view. Callbacks that may run after the view is gone, such as
     * posted scrolls and `onStop`, check `view` before using it.
     */
    private val binding by fragmentViewBinding(FragmentLatestNewsBinding::bind)
    @Inject
    lateinit var configRepository: SubscriptionStatus
    @Inject
    lateinit var imageRatioResolver: ArticleConfig
    @Inject
    lateinit var flavorConfig: FlavorConfig
    @Inject
    lateinit var timeFormatter: TimeLabelFormatter
    @Inject
    lateinit var notificationsRepository: NotificationsRepository
    @Inject
    lateinit var garlaTraRepository: TopicSettings

    @Inject
    lateinit var networkChecker: NetworkChecker

    /**
     * A pending list position. It is set by `openTopic`, by the fragment result and by saved
     * state, and `resetScrollPosition` sets it to 0. Null means nothing is pending, so
     * `restoreScrollPosition` falls back to the activity-scoped position. A value of 0 takes the
     * other branch but scrolls nowhere, because the scroll helpers ignore positions at or below 0.
     */
    private var scrollPosition: Int? = null
    /**
     * Fragment-scoped; attached in `onViewCreated` and detached in `onDestroyView`.
     */
    private val latestNewsViewModel: LatestNewsViewModel by viewModels()
    /**
     * Activity-scoped, so the position written in `onStop` outlives this fragment's view and can
     * be read by the next one.
     */
    private val feedScrollViewModel: FeedScrollViewModel by activityViewModels()
    private lateinit var teaserListAdapter: TeaserListAdapter
    private lateinit var teaserAdapterBinder: TeaserBinder
    /**
     * Every intent from clicks, lifecycle callbacks and `render` goes through this subject via
     * `dispatch`.
     */
    private val userIntentSubject: Relay<LatestNewsIntent> = publishSubject()
    /**
     * Read lazily from resources on first use; the grid layout manager and the list callbacks both
     * use it.
     */
    private val teaserSpanCount: Int by lazy {
        resources.getInteger(TeaserListResources.teaser_list_span_count)
    }
    private val largeTeaserSpanSize: Int by lazy {
        resources.getInteger(TeaserListResources.teaser_list_span_size_large_teaser)
    }
    private val smallTeaserSpanSize: Int by lazy {
        resources.getInteger(TeaserListResources.teaser_list_span_size_small_teaser)
    }
    /**
     * Exposed to the teaser adapter through `createTeaserListConfig`.
     */
    private val isTablet: Boolean by lazy { resources.getBoolean(AppResources.is_tablet) }

    /**
     * Hands the observer to the intent subject; the returned subscription is the subject's own.
     */
    override fun subscribe(observer: Observer<LatestNewsIntent>): Subscription =
        userIntentSubject.subscribe(observer)

    /**
     * Builds the event that every teaser click intent carries. `position` is an adapter position,
     * and `getArticleAt` throws `IllegalArgumentException` when the item there is not an article.
     * The exception propagates out of the click flow's collector. `articleIndexOf` converts the
     * position before it is passed on with the click and article.
     */
    private fun createTeaserClickEvent(teaserClick: TeaserItemClick): TeaserEvent {
        val position: Int = teaserClick.position
        val articleAt = getArticleAt(position)
        val adapter: TeaserListAdapter = teaserListAdapter
        val originalPos: Int = adapter.articleIndexOf(position)
        return TeaserEvent.from(teaserClick, originalPos, articleAt)
    }

    /**
     * Opens the article flow with the preview screen not forced and the TEASER source value.
     */
    private fun openArticle(articleUi: ArticleUi, position: Int) {
        navigateToFlow(
            NavFlow.Article(
                articleUi = articleUi,
                forcePreviewScreen = false,
                articleSource = ArticleSource.TEASER.value,
            ),
        )
    }

    private fun showSubscriptionPaywall(type: SubscriptionTrigger) {
        navigateToFlow(NavFlow.Subscription(type))
    }

    /**
     * Sends the update through the RecyclerView's current adapter, which is the decorated wrapper.
     * After `onDestroyView` nulls that adapter, the safe call makes this do nothing.
     */
    private fun refreshCommentCount(position: Int, commentCount: Int, binding: FragmentLatestNewsBinding) {
        val bundle = Bundle().apply {
            putInt("payload_comments_count", commentCount)
        }
        // The Bundle payload asks for a partial rebind of the comment count only. The incoming item
        // index is converted to the adapter position first.
        binding.teaserList.adapter?.notifyItemChanged(teaserListAdapter.adapterPositionOf(position), bundle)
    }

    /**
     * A null payload asks for a full rebind of the item, unlike the comment-count partial rebind.
     * This call goes to `teaserListAdapter` itself, not the decorated wrapper.
     */
    private fun notifyTeaserChanged(teaserListAdapter: TeaserListAdapter, position: Int) {
        teaserListAdapter.notifyItemChanged(
            teaserListAdapter.adapterPositionOf(position),
            null
        )
    }

    /**
     * Does nothing if the activity is unavailable. The store's position is converted once, and the
     * same adapter position goes into the topic navigation and into `scrollPosition`, so
     * `restoreScrollPosition` can scroll back to it when teasers are shown again.
     */
    private fun openTopic(topicKey: String, tag: String, position: Int) {
        if (activity.isUnavailable()) return

        val targetAdapterPosition = teaserListAdapter.adapterPositionOf(position)
        navigateToFlow(NavFlow.Topic(topicKey, tag, targetAdapterPosition))
        scrollPosition = targetAdapterPosition
    }

    /**
     * Runs on every `showTeasers`. It listens on the activity's fragment manager for
     * `teaserScrollPositionRequest`, tied to the view lifecycle, then schedules one scroll.
     * Scrolls are posted so they run on a later main-thread pass, after this call has returned.
     */
    private fun restoreScrollPosition() {
        val requestKey = "teaserScrollPositionRequest"
        requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { _, bundle ->
            handleScrollPositionResult(requestKey, bundle)
        }

        val currentScrollPosition = scrollPosition

        // No pending position: use the one saved by `onStop` into the activity-scoped model, if
        // any.
        if (currentScrollPosition == null) {
            feedScrollViewModel.getLatestNewsScrollPosition()?.let {
                Logger.log("#restoring home feed scroll position: $it")
                binding.teaserList.post {
                    scrollToHomePosition(it)
                }
            }
        } else {
            // The layout manager is null only after `onDestroyView`.
            if (binding.teaserList.layoutManager == null) return
            binding.teaserList.post { scrollToTopicPosition(currentScrollPosition) }
        }
    }

    /**
     * Updates only the field; the actual scroll happens on the next `restoreScrollPosition`.
     * `teaserScrollPosition` is converted with `adapterPositionOf`, but `topicScrollPosition` is
     * taken as is. When both keys are present the topic value wins, because it is written second.
     * The default applies only when a key is present with a non-int value.
     */
    private fun handleScrollPositionResult(requestKey: String, bundle: Bundle) {
        val currentPosition = scrollPosition ?: 0

        if (bundle.containsKey("teaserScrollPosition")) {
            val teaserScrollPosition = bundle.getInt("teaserScrollPosition", currentPosition)
            val resolvedPosition = teaserListAdapter.adapterPositionOf(teaserScrollPosition)
            scrollPosition = resolvedPosition
        }

        if (bundle.containsKey("topicScrollPosition")) {
            val topicScrollPosition = bundle.getInt("topicScrollPosition", currentPosition)
            scrollPosition = topicScrollPosition
        }
    }

    /**
     * Skips when the view is gone or the position is 0 or negative. After scrolling it resets both
     * stores, so a saved position is applied at most once.
     */
    private fun scrollToHomePosition(it: Int) {
        if (view == null || it <= 0) return
        binding.teaserList.scrollToPosition(it)
        resetScrollPosition()
    }

    /**
     * Same rule as the home variant: nothing happens for positions of 0 or less, and both stores
     * are reset after a scroll.
     */
    private fun scrollToTopicPosition(it: Int) {
        if (view == null || it <= 0) return
        binding.teaserList.scrollToPosition(it)
        resetScrollPosition()
    }

    /**
     * The adapter must be created before the grid layout manager, because the span lookup reads
     * the lateinit `teaserListAdapter` during layout. The host activity must be a
     * `TeaserListView`, or the cast throws. With a shared pool, `setRecycleChildrenOnDetach(true)`
     * hands child views back to that pool when the list detaches.
     */
    private fun setupRecyclerView(activity: Activity?) {
        setupListAdapter()
        val layoutManager = createGridLayoutManager(activity)
        binding.teaserList.layoutManager = layoutManager

        (activity as TeaserListView).recycledViewPool?.let { pool ->
            binding.teaserList.setRecycledViewPool(pool)
            layoutManager.setRecycleChildrenOnDetach(true)
        }
    }

    /**
     * Each control dispatches a fixed intent. The numeric `reason` and `cta` values are passed
     * through to the store unchanged.
     */
    private fun bindClickListeners() {
        binding.srlLatestNewsContent.setOnRefreshListener {
            onRefresh()
        }
        binding.defaultLayout.defaultCta.setOnClickListener {
            onDefaultCtaClick(it)
        }
        binding.migratedLayout.migratedCta.setOnClickListener {
            onMigratedCtaClick(it)
        }
        binding.migratedLayout.migratedDismiss.setOnClickListener {
            onMigratedDismissClick(it)
        }
        binding.noContentLayout.noContentCta.setOnClickListener {
            onNoContentCtaClick(it)
        }
        // The error view also backs the loading state, so a refresh from it is dispatched here
        // with its own reason value.
        binding.gevMyNews.setOnRefreshListener {
            dispatch(LatestNewsIntent.Refresh(reason = 4))
        }
    }

    private fun onRefresh() {
        dispatch(LatestNewsIntent.Refresh(reason = 3))
    }

    private fun onDefaultCtaClick(view: View) {
        dispatch(LatestNewsIntent.CtaClick(cta = 1))
    }

    private fun onMigratedCtaClick(view: View) {
        dispatch(LatestNewsIntent.CtaClick(cta = 2))
    }

    private fun onMigratedDismissClick(view: View) {
        dispatch(LatestNewsIntent.DismissMigrated)
    }

    private fun onNoContentCtaClick(view: View) {
        dispatch(LatestNewsIntent.Refresh(reason = 5))
    }

    /**
     * Builds the teaser adapter and its header binder. `!!` throws if the flavor logo drawable
     * cannot be resolved. All click flows are collected in the view lifecycle scope, so they stop
     * with the view and are collected afresh from the new adapter in the next `onViewCreated`.
     */
    private fun setupListAdapter() {
        val config = this@LatestNewsFragment.createTeaserListConfig()
        val placeholder: Drawable =
            AppCompatResources.getDrawable(
                requireContext(),
                flavorConfig.logoDrawableRes(),
            )!!
        val binder =
            DefaultTeaserBinder(
                callbacks = config,
                imageRatioResolver = imageRatioResolver,
                placeholder = placeholder,
            )
        teaserAdapterBinder = binder
        teaserListAdapter =
            TeaserListAdapter(
                headerAdapter = binder,
                lifecycleOwner = viewLifecycleOwner,
                flavorConfig.isFlavorFeatureEnabled(),
                garlaTraRepository,
            )
        teaserListAdapter.teaserClicks()
            .onEach {
                // The cast throws `ClassCastException` for any other click type. `isClickable`
                // drops negative positions such as `RecyclerView.NO_POSITION` (-1) and drops
                // clicks while the activity is unavailable.
                val teaserClick = it as TeaserItemClick
                if (this@LatestNewsFragment.isClickable(teaserClick)) {
                    dispatch(
                        LatestNewsIntent.TeaserClicked(
                            this@LatestNewsFragment.createTeaserClickEvent(teaserClick),
                        ),
                    )
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter.longClicks()
            .onEach {
                val teaserClick = it as TeaserItemClick
                if (this@LatestNewsFragment.isClickable(teaserClick)) {
                    dispatch(
                        LatestNewsIntent.ArticleOpened(
                            this@LatestNewsFragment.createTeaserClickEvent(teaserClick),
                        ),
                    )
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter.saveClicks()
            .onEach {
                val teaserClick = it as TeaserItemClick
                if (this@LatestNewsFragment.isClickable(teaserClick)) {
                    dispatch(
                        LatestNewsIntent.SaveToggled(
                            this@LatestNewsFragment.createTeaserClickEvent(teaserClick),
                        ),
                    )
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter.tagClicks()
            .onEach {
                val teaserClick = it as TeaserItemClick
                if (this@LatestNewsFragment.isClickable(teaserClick)) {
                    dispatch(
                        LatestNewsIntent.ShareRequested(
                            this@LatestNewsFragment.createTeaserClickEvent(teaserClick),
                        ),
                    )
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Retry clicks carry no position, so they skip the `isClickable` check.
        teaserListAdapter.retryClicks()
            .onEach {
                dispatch(LatestNewsIntent.ListChanged)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Enabling the toggle requests notification permission, disabling it does nothing here,
        // and `OpenSettings` opens the settings through the repository.
        teaserListAdapter.notificationsHeaderClicks()
            .onEach {
                when (it) {
                    is NotificationsHeaderClick.Toggle -> if (it.isEnabled) notificationsRepository.requestPermission(requireActivity())
                    NotificationsHeaderClick.OpenSettings -> notificationsRepository.openSettings(requireActivity())
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Change animations are turned off, so `notifyItemChanged` calls, including comment-count
        // payloads, rebind in place without a cross-fade. The cast assumes the item animator is a
        // `SimpleItemAnimator`.
        val adapter: RecyclerView.Adapter<*> = decorateAdapter(teaserListAdapter)
        (binding.teaserList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.teaserList.adapter = adapter
    }

    /**
     * Returns without a snackbar if the activity is unavailable. The string resource is picked by
     * `isSaved` and resolved through the caller's lambda, which is `getString` in
     * `handleSideEffect`.
     */
    private fun showSavedSnackbar(
        isSaved: Boolean,
        view: ViewGroup,
        message: (Int) -> String,
    ) {
        if (activity.isUnavailable()) return
        val messageRes =
            if (isSaved) SavedStrings.teaser_list_saved_articles else SavedStrings.teaser_list_removed_from_saved_articles
        message(messageRes)
        Snackbars.showMessage(view, message(messageRes))
    }

    /**
     * An anonymous callbacks object that reads the fragment's fields when the adapter calls it.
     * `isLandscape` returns a lambda, so the orientation is checked on each call rather than once.
     * The span values come from the lazy resource fields.
     */
    private fun createTeaserListConfig(): TeaserListConfig {
        return object : TeaserListConfig {
            override fun largeTeaserSpanSize(): Int = largeTeaserSpanSize

            override fun isRemoteFeatureEnabled(): Boolean = configRepository.isActive

            override fun smallTeaserSpanSize(): Int = smallTeaserSpanSize

            override fun spanCount(): Int = teaserSpanCount

            override fun isFlavorFeatureEnabled(): Boolean = flavorConfig.isFlavorFeatureEnabled()

            override fun isTablet(): Boolean = isTablet

            override fun isLandscape(): () -> Boolean =
                {
                    resources.configuration.orientation ==
                        Configuration.ORIENTATION_LANDSCAPE
                }

            override fun dateFormatter(): (Long) -> String = timeFormatter::formatRelative
        }
    }

    /**
     * Only `Article` items have an article; any other item type at the position throws.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        val item: TeaserItem = teaserListAdapter.getItemAt(position)
        if (item !is TeaserListItems.Article) {
            throw IllegalArgumentException("Position $position is not an article")
        }
        return item.article
    }

    /**
     * Stops the pull-to-refresh spinner, submits the list, then restores the scroll position
     * against the new items.
     */
    private fun showTeasers(teasers: List<TeaserListItems>) {
        binding.srlLatestNewsContent.isRefreshing = false
        binding.srlLatestNewsContent.show()
        teaserListAdapter.submitList(teasers)
        restoreScrollPosition()
        binding.migratedLayout.latestNewsMigrated.hide()
        binding.noContentLayout.latestNewsNoContent.hide()
        binding.defaultLayout.latestNewsDefault.hide()
        binding.gevMyNews.hide()
    }

    private fun showDefaultContent() {
        binding.defaultLayout.latestNewsDefault.show()
        binding.srlLatestNewsContent.hide()
        binding.migratedLayout.latestNewsMigrated.hide()
        binding.noContentLayout.latestNewsNoContent.hide()
        binding.gevMyNews.hide()
    }

    /**
     * The error's details are not read; the screen shown depends only on connectivity at render
     * time.
     */
    private fun showNetworkError() {
        // 1: no connection, 2: any other failure
        if (!networkChecker.isConnected())
            showGeneralError(1)
        else
            showGeneralError(2)
        binding.migratedLayout.latestNewsMigrated.hide()
        binding.noContentLayout.latestNewsNoContent.hide()
        binding.defaultLayout.latestNewsDefault.hide()
        binding.srlLatestNewsContent.hide()
    }

    /**
     * Sets the error view's state before showing it. Loading uses this same view with state 0.
     */
    private fun showGeneralError(errorType: Int) {
        binding.gevMyNews.apply {
            setState(errorType)
            show()
        }
    }

    /**
     * Reuses the error view with state 0 and hides the other four containers.
     */
    private fun showLoadingState() {
        showGeneralError(0)
        binding.migratedLayout.latestNewsMigrated.hide()
        binding.noContentLayout.latestNewsNoContent.hide()
        binding.defaultLayout.latestNewsDefault.hide()
        binding.srlLatestNewsContent.hide()
    }

    private fun openSignIn(eventOrigin: SsoEventOrigin) {
        navigateToFlow(NavFlow.Sso(origin = eventOrigin))
    }

    private fun showMigratedState() {
        binding.migratedLayout.latestNewsMigrated.show()
        binding.srlLatestNewsContent.hide()
        binding.noContentLayout.latestNewsNoContent.hide()
        binding.defaultLayout.latestNewsDefault.hide()
        binding.gevMyNews.hide()
    }

    private fun showNoContentState() {
        binding.noContentLayout.latestNewsNoContent.show()
        binding.srlLatestNewsContent.hide()
        binding.migratedLayout.latestNewsMigrated.hide()
        binding.defaultLayout.latestNewsDefault.hide()
        binding.gevMyNews.hide()
    }

    /**
     * Sets the field to 0, not null, so a later restore takes the topic branch and stops at the
     * `<= 0` check. Clearing the activity model keeps the home position from being reapplied.
     */
    private fun resetScrollPosition() {
        scrollPosition = 0
        feedScrollViewModel.setLatestNewsScrollPosition(null)
    }

    /**
     * `position` is passed as `targetArticleIdIndex` without adapter conversion.
     */
    private fun openArticleList(
        articlesIds: List<String>,
        position: Int,
    ) {
        navigateToFlow(
            NavFlow.ArticleList(
                articleIds = articlesIds,
                isTopicFavourite = false,
                targetArticleIdIndex = position,
                articleSource = ArticleSource.TEASER.value,
            ),
        )
    }

    /**
     * Starts sign-in from the latest-news screen trigger, with the email in the account-created
     * entry.
     */
    private fun openAccountCreated(email: String) {
        navigateToFlow(
            NavFlow.Sso(
                origin = SsoEventOrigin.LatestNews(Trigger.Screen),
                entry = AuthEntry.AccountCreated(email),
            ),
        )
    }

    /**
     * `Initial` does not draw anything; it dispatches `Initialise` so the store can move on. Every
     * other state maps to exactly one `show*` method.
     */
    override fun render(model: State) {
        when (model) {
            State.Initial -> dispatch(LatestNewsIntent.Initialise)
            is State.Teasers -> showTeasers(model.teasers)
            State.Default -> showDefaultContent()
            State.Migrated -> showMigratedState()
            State.NoContent -> showNoContentState()
            State.Loading -> showLoadingState()
            is State.Error -> showNetworkError()
        }
    }

    /**
     * Called for one-off effects rather than for state. Positions from the store are converted
     * with `adapterPositionOf` inside the target methods, except for the article list, which takes
     * them raw. `NavigateHome` pops back to `homeFeedFlow` and keeps it on the stack, since
     * `inclusive` is false.
     */
    fun handleSideEffect(sideEffect: LatestNewsEffect) {
        when (sideEffect) {
            LatestNewsEffect.NavigateHome -> findNavController().popBackStack(app.R.id.homeFeedFlow, false)

            is LatestNewsEffect.ShowSubscription -> showSubscriptionPaywall(sideEffect.trigger)
            is LatestNewsEffect.ShowSignIn -> openSignIn(sideEffect.origin)
            is LatestNewsEffect.SavedToast ->
                showSavedSnackbar(sideEffect.isSaved, binding.root) {
                    getString(it)
                }

            is LatestNewsEffect.OpenArticle ->
                openArticle(
                    articleUi = sideEffect.event.articleUi,
                    position = teaserListAdapter.adapterPositionOf(sideEffect.event.position),
                )

            is LatestNewsEffect.OpenTopic ->
                openTopic(
                    topicKey = sideEffect.topicKey,
                    tag = sideEffect.tagName,
                    position = sideEffect.position,
                )

            is LatestNewsEffect.CommentCount ->
                refreshCommentCount(
                    position = sideEffect.position,
                    commentCount = sideEffect.count,
                    binding = binding,
                )

            is LatestNewsEffect.OpenArticleList ->
                openArticleList(
                    articlesIds = sideEffect.ids,
                    position = sideEffect.position,
                )

            is LatestNewsEffect.AccountCreated ->
                openAccountCreated(
                    email = sideEffect.email,
                )

            is LatestNewsEffect.TeaserChanged ->
                notifyTeaserChanged(teaserListAdapter, sideEffect.position)
        }
    }

    /**
     * The fade adapter wraps the list adapter, and the slide adapter wraps the fade adapter. The
     * unchecked cast makes it throw on a null adapter. Padding is half the curve height in whole
     * pixels; for example, 41px gives 20. The animation uses the platform's long animation time
     * and a decelerate factor of 1.2.
     */
    private fun decorateAdapter(adapter: RecyclerView.Adapter<*>?): RecyclerView.Adapter<*> {
        val wrappedAdapter = WrappedAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        val decoratedAdapter = CurveDecoratedAdapter(wrappedAdapter)
        decoratedAdapter.setPadding(resources.getDimensionPixelSize(ArticleResources.teaser_large_image_with_curve_height) / 2)
        decoratedAdapter.setPaddingItemPriority(3)
        decoratedAdapter.anim(
            resources.getInteger(
                android.R.integer.config_longAnimTime,
            ),
        )
        decoratedAdapter.interpolator(DecelerateInterpolator(1.2f))
        return decoratedAdapter
    }

    /**
     * Rows hold `teaserSpanCount` spans. For example, with a span count of 2, a position given
     * size 1 takes half a row. Non-item positions, and any lookup while the activity is
     * unavailable, get size 1, so the adapter is not asked about them.
     */
    private fun createGridLayoutManager(activity: Activity?): GridLayoutManager {
        return GridLayoutManager(activity, teaserSpanCount).apply {
            spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (!activity.isUnavailable()) {
                            if (teaserListAdapter.isItemPosition(position)) {
                                teaserListAdapter.getSpanSize(
                                    teaserListAdapter.getItemAt(position),
                                )
                            } else {
                                1
                            }
                        } else {
                            1
                        }
                    }
                }
        }
    }

    /**
     * A click counts only when its position is non-negative and the activity is still available.
     */
    private fun isClickable(it: TeaserClick): Boolean = it.position >= 0 && !activity.isUnavailable()

    /**
     * Public, so `render` and lifecycle callbacks use it as well as click handlers. Each intent
     * goes straight to the subject's current observers.
     */
    fun dispatch(userIntent: LatestNewsIntent) {
        userIntentSubject.onNext(userIntent)
    }

    /**
     * Dispatches `ViewDestroyed` before teardown. It then clears the layout manager, adapter and
     * scroll listeners so the old views are released, and detaches the view model before `super`.
     */
    override fun onDestroyView() {
        dispatch(LatestNewsIntent.ViewDestroyed)
        binding.teaserList.layoutManager = null
        binding.teaserList.adapter = null
        binding.teaserList.clearOnScrollListeners()
        latestNewsViewModel.detach()
        super.onDestroyView()
    }

    /**
     * `ViewPaused` is dispatched before the base class handles the pause.
     */
    override fun onPause() {
        dispatch(LatestNewsIntent.ViewPaused)
        super.onPause()
    }

    /**
     * Runs in the fragment's lifecycle scope, which is cancelled on destroy, not on pause. A pause
     * within the 500 ms can therefore be followed by this `ViewResumed`.
     */
    override fun onResume() {
        super.onResume()
        // Report the resume only after a short settle delay
        lifecycle.coroutineScope.launch {
            delay(500)
            dispatch(LatestNewsIntent.ViewResumed)
        }
    }

    /**
     * Writes the key only when a position is pending; `onViewCreated` reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition?.let {
            outState.putInt("scrollPosition", it)
        }
    }

    /**
     * `GridLayoutManager` is a `LinearLayoutManager`, so the cast succeeds for this list. The
     * position is stored only when `isPresent` accepts it, for example not when there is no layout
     * manager and the value is null.
     */
    override fun onStop() {
        super.onStop()
        if (view != null) {
            val layoutManager = binding.teaserList.layoutManager as? LinearLayoutManager
            val firstVisiblePosition = layoutManager?.findFirstCompletelyVisibleItemPosition()

            if (isPresent(firstVisiblePosition)) {
                feedScrollViewModel.setLatestNewsScrollPosition(firstVisiblePosition)
            }
        }
    }

    /**
     * Attaches the view model first, then wires the listeners and builds the list. The saved
     * position is restored only if its key exists; otherwise the field stays null and the
     * activity-scoped fallback applies.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        latestNewsViewModel.attach(this, viewLifecycleOwner.essentyLifecycle())
        bindClickListeners()
        setupRecyclerView(activity)
        savedInstanceState?.let {
            if (it.containsKey("scrollPosition")) {
                scrollPosition = it.getInt("scrollPosition")
            }
        }
    }
}

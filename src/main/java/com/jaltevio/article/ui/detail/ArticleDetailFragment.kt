/*
 * Shows one article as a list of content rows and acts as the view side of an MVI store: render
 * draws ArticleDetailStore.State, handleSideEffect carries out one-off effects, and lifecycle,
 * scroll and row events go out as ArticleDetailAction through eventRelay to subscribers of events.
 * The adapter, built on the first attached render, shares eventRelay and contentCache with the
 * fragment, so ads delivered as side effects are cached against a row and inserted into the list.
 * Scroll trackers turn read percentages into actions and hold back some effects until 25 percent.
 * onDestroyView tears down ads, listeners, adapter and cache.
 */
package com.jaltevio.article.ui.detail

import article.content.adapter.ArticleContentAdapter
import article.content.adapter.ContentCache
import ads.AdError
import app.analytics.ScrollPercentage
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import article.R
import checker.DomainChecker
import network.NetworkChecker
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import subjects.Subject
import subjects.publishSubject
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.common.cache.RemovalCause
import com.google.common.cache.RemovalNotification
import com.jaltevio.article.databinding.FragmentArticleDetailBinding
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragment
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.util.SubscriptionTrigger
import navigation.NavFlow as NavigationFlow
import navigation.NavigationHost as ToFlowNavigatable
import com.jaltevio.sharedui.delegate.LoginDelegate
import host.ArticleSelectionListener
import podcastplayer.MiniPlayerHost
import app.ui.AuthErrorPresenter as AuthErrorHandler
import com.bumptech.glide.Glide as GlideApp
import design.R as DesignR
import display.shouldTintHeaderImage
import extensions.isUnavailable
import extensions.runAfterDelay
import viewbinding.viewBinding
import binder.bindLifecycle
import flavor.FlavorConfig
import idling.IdlingResource as ArticleDetailIdlingResource
import javax.inject.Inject
import jp.wasabeef.glide.transformations.BitmapTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.LoginCallback
import paywall.LoadingState as MeteredPaywallState
import lifecycleutils.delayedLifecycle
import app.config.ArticleRepository
import repository.PaywallRepository
import app.config.SubscriptionStatus
import teads.TeadsController
import scroll.ReadPercentageScrollListener
import uikit.SnackbarHelper as Snackbars
import softnag.SoftNag
import resources.R as StringsR
import subscription.SubscriptionRepository
import taboola.TaboolaController
import tts.TtsPlayerState

class ArticleDetailFragment : UrlBuilder(R.layout.fragment_article_detail),
  ViewRenderer<ArticleDetailStore.State>,
  ViewEvents<ArticleDetailAction> {

  companion object {
    /**
     * Class simple name, usable as a tag when this fragment is added or looked up in a fragment
     * manager.
     */
    val TAG: String = ArticleDetailFragment::class.java.simpleName

    /**
     * Packs the article and the optional tracking strings into the arguments bundle; bundleOf
     * throws IllegalArgumentException for a value type a Bundle cannot hold, so ArticleUi must be
     * a bundle-compatible type, while null strings are stored as nulls.
     */
    fun newInstance(articleUi: ArticleUi, utmParams: String? = null, referrer: String? = null): ArticleDetailFragment = ArticleDetailFragment().apply {
      arguments = bundleOf(
        "articleUi" to articleUi,
        "utmParams" to utmParams,
        "referrer" to referrer,
      )
    }
  }

  private val binding by viewBinding(FragmentArticleDetailBinding::bind)
  @Inject
  lateinit var flavorConfig: FlavorConfig
  @Inject
  lateinit var configRepository: SubscriptionStatus
  private lateinit var articleDetailContentAdapter: ArticleContentAdapter
  private val loginDelegate: LoginDelegate = LoginDelegate()

  private val viewModel by viewModels<ArticleDetailViewModel>()
  @Inject
  lateinit var teadsController: TeadsController
  /**
   * The three ad slots keep the views handed over by AdLoaded so onDestroyView can destroy them,
   * even when adViewAdded finds no insert position.
   */
  private var topAdView: AdError? = null
  private var middleAdView: AdError? = null
  private var bottomAdView: AdError? = null
  /**
   * Built on first access from the injected factory, so injection must have happened before render
   * or onDestroyView touch it; the same instance is handed to the adapter and written to by
   * adViewAdded.
   */
  private val contentCache: ContentCache by lazy {
    contentCacheFactory.create()
  }

  init {
    bindLifecycle(this)
  }

  @Inject
  lateinit var contentCacheFactory: ContentCache.ContentCacheFactory
  /**
   * Kept as fields only so onDestroyView can detach the exact listener instances that
   * onViewCreated added to the list.
   */
  private var scrollListener: RecyclerView.OnScrollListener? = null
  private var readPercentageTracker: ReadPercentageScrollListener? = null
  /**
   * A publish subject delivers only to observers subscribed when onNext is called, so actions
   * dispatched before events is subscribed are not replayed; the adapter also receives this
   * subject and emits into the same stream.
   */
  private val eventRelay: Subject<ArticleDetailAction> = publishSubject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Login results reach the callback through loginDelegate; an error is shown against the root
    // view, so it needs a live binding, and success only tells the view model.
    subscribeLogin(
      fragment = this,
      lifecycle = lifecycle,
      callback = object : LoginCallback {
        override fun onLoginError(authException: AuthException) {
          AuthErrorHandler.showAuthError(authException, binding.flArticleDetailRoot, requireActivity())
        }

        override fun onLoginSuccess(
          userInfo: UserInfo,
          ssoEventOrigin: SsoEventOrigin,
        ) {
          viewModel.onUserLoggedIn()
        }
      },

    )
    // Watches the activity lifecycle, not the fragment's, so isActivityResumed follows the host
    // activity.
    registerLifecycleObserver()
  }

  @Inject
  lateinit var articleDetailIdlingResource: ArticleDetailIdlingResource

  @Inject
  lateinit var taboolaController: TaboolaController

  @Inject
  lateinit var networkChecker: NetworkChecker

  @Inject
  lateinit var domainChecker: DomainChecker

  /**
   * Written only by paywallLifecycleObserver and read in onPause, where it goes out with the
   * Paused action.
   */
  private var isActivityResumed = false
  /**
   * Shared by the soft nag and the metered paywall, so starting either cancels whichever of them
   * is still waiting for the 25 percent threshold.
   */
  private var paywallJob: Job? = null
  private var readPercentageJob: Job? = null
  private var primaryTagJob: Job? = null
  private var pagePercentageTracker: ReadPercentageScrollListener? = null

  @Inject
  lateinit var articleRepository: ArticleRepository

  @Inject
  lateinit var subscriptionRepository: SubscriptionRepository

  @Inject
  lateinit var paywallRepository: PaywallRepository

  override fun onDestroyView() {
    // Sent first, while the binding and trackers still exist, so subscribers hear of the teardown
    // before anything below is released.
    dispatch(ArticleDetailAction.ViewDestroyed)
    topAdView?.destroy()
    topAdView = null
    bottomAdView?.destroy()
    bottomAdView = null
    middleAdView?.destroy()
    middleAdView = null
    removeScrollListener(readPercentageTracker)
    readPercentageTracker = null
    removeScrollListener(scrollListener)
    scrollListener = null
    // The adapter is only created once a render arrives while attached, so a view destroyed before
    // that has nothing to clear.
    if (::articleDetailContentAdapter.isInitialized) {
      articleDetailContentAdapter.clear()
    }
    binding.rvArticleDetail.adapter = null
    contentCache.clear()
    teadsController.release()
    requireActivity().lifecycle.removeObserver(paywallLifecycleObserver)
    binding.flArticleDetailAd.removeAllViews()
    removeScrollListener(pagePercentageTracker)
    pagePercentageTracker = null
    readPercentageJob?.cancel()
    // Called last, after every step above that reads binding.
    super.onDestroyView()
  }

  /**
   * Each call subscribes a new observer to eventRelay; the returned Disposable ends that
   * subscription only.
   */
  override fun events(
    observer: Observer<ArticleDetailAction>,
  ): Disposable = eventRelay.subscribe(observer)

  fun dispatch(event: ArticleDetailAction) {
    eventRelay.onNext(event)
  }

  override fun onPause() {
    super.onPause()
    // Reports the deepest percentage read so far (0 when no tracker exists) together with whether
    // the host activity is still resumed, then pauses the tracker.
    dispatch(ArticleDetailAction.Paused(currentPercentage(), isActivityResumed))
    readPercentageTracker?.pause()
  }

  override fun onResume() {
    // Incremented before anything else in onResume so a test waiting on this idling resource sees
    // the fragment as busy from here on.
    articleDetailIdlingResource.increment()
    super.onResume()
    // Registered on the activity's fragment manager and tied to viewLifecycleOwner, so the
    // listener is dropped when the view is destroyed; a new registration for the same key replaces
    // the previous one.
    requireActivity().supportFragmentManager.setFragmentResultListener(
      "login_request",
      viewLifecycleOwner,
    ) { requestKey, bundle ->
      loginResult(requestKey, bundle)
    }
    // The resume state is sent one second later on the fragment's lifecycleScope, reading the
    // resource flag and the parent's topics at that moment.
    lifecycleScope.launch {
      delay(1000)
      dispatch(ArticleDetailAction.ResumeState(isBlurredBackgroundEnabled(), hasTopicItems()))
    }
    viewModel.onResume()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The view model gets the view lifecycle wrapped by delayedLifecycle with 500 ms.
    viewModel.onViewCreated(this, delayedLifecycle(viewLifecycleOwner.essentyLifecycle(), 500L))
    val scrollListener = object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
      ) {
        super.onScrollStateChanged(recyclerView, newState)
        // canScrollVertically(1) is false once the list cannot move further down; together with
        // the idle state, ScrollToEnd fires each time a scroll settles at the bottom, not on every
        // frame.
        if (recyclerView.canScrollVertically(1).not() &&
          newState == RecyclerView.SCROLL_STATE_IDLE
        ) {
          dispatch(ArticleDetailAction.ScrollToEnd)
        }
      }
    }
    this.scrollListener = scrollListener
    setScrollListener(scrollListener)
    // readPercentageTracker must be set before the two setup calls below, because both collect its
    // percentage flow; with a null tracker their jobs end at once without emitting.
    val tracker = ReadPercentageScrollListener(lifecycleScope, binding.rvArticleDetail, articleDetailIdlingResource)
    readPercentageTracker = tracker
    setScrollListener(tracker)
    setupReadPercentageListener()
    setupPrimaryTagPlacementReadPercentageListener()
  }

  /**
   * Assumes the parent is an ArticleWrapperFragment; any other parent makes the cast throw
   * ClassCastException.
   */
  private fun hasTopicItems() = (parentFragment as ArticleWrapperFragment).hasTopicItems()

  private fun setupContentAdapter(article: ArticleUi) {
    if (isUnavailable()) {
      return
    }

    // Each build installs a fresh layout manager and adapter, dropping any earlier scroll position
    // on the list.
    val linearLayoutManager = LinearLayoutManager(activity)
    binding.rvArticleDetail.layoutManager = linearLayoutManager
    articleDetailContentAdapter = createAdapter(article = article)
    binding.rvArticleDetail.adapter = articleDetailContentAdapter
  }

  /**
   * The adapter receives eventRelay and contentCache, so actions raised by rows go out through
   * events and rows can read ads that adViewAdded puts into the cache.
   */
  private fun createAdapter(article: ArticleUi): ArticleContentAdapter = ArticleContentAdapter(
    requireContext(),
    configRepository,
    flavorConfig,
    article,
    teadsController,
    eventRelay,
    contentCache,
    viewLifecycleOwner.lifecycleScope,
    subscriptionRepository,
    networkChecker,
    paywallRepository,
    taboolaController,
    domainChecker,
  )

  private fun setupContainerStyle() {
    // BOUNDS outline plus elevation lets the list cast a shadow over the header image that
    // showHeaderImage places beneath it.
    binding.rvArticleDetail.outlineProvider = ViewOutlineProvider.BOUNDS
    binding.rvArticleDetail.elevation =
      resources.getDimensionPixelSize(DesignR.dimen.viewMarginLarge).toFloat()
  }

  fun setScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
    // A null listener is ignored, so callers may pass fields that are not set yet.
    scrollListener?.let(binding.rvArticleDetail::addOnScrollListener)
  }

  fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
    // A null listener is ignored, so onDestroyView can pass fields that were never set.
    scrollListener?.let(binding.rvArticleDetail::removeOnScrollListener)
  }

  fun loginResult(
    requestKey: String,
    bundle: Bundle,
  ) {
    loginDelegate.loginResult(requestKey, bundle)
  }

  fun subscribeLogin(
    fragment: Fragment?,
    lifecycle: Lifecycle,
    callback: LoginCallback,
  ) {
    loginDelegate.register(fragment, lifecycle, callback)
  }

  override fun render(model: ArticleDetailStore.State) {
    // The adapter is built lazily on the first render that arrives while the fragment is attached.
    // This block runs once per view, because later renders find the adapter already set on the list.
    if (isAdded && (!::articleDetailContentAdapter.isInitialized || binding.rvArticleDetail.adapter == null)) {
      setupContentAdapter(article = model.articleUi)
      contentCache.register(adCacheable)
      val topic = (parentFragment as ArticleWrapperFragment).getTopic()
      val ads = topic?.ads?.adUnit
      dispatch(ArticleDetailAction.ContentReady(ads))
      (parentFragment as ArticleWrapperFragment).setPageVisible(model.pageVisible)
    }
    val contents = model.contents
    // The first matching branch wins: a list of two or more rows is applied even when
    // clearContents is set; with 0 or 1 rows, or null, only clearContents triggers
    // stopTeadsAndNotify, otherwise nothing happens.
    when {
      contents != null && contents.size > 1 -> setContents(
        contents = contents,
        isArticleLocked = model.isArticleLocked,
        displayPrimaryTagPlacement = model.displayPrimaryTagPlacement,
      )

      model.clearContents -> stopTeadsAndNotify()
    }
  }

  private fun stopTeadsAndNotify() {
    if (isUnavailable()) {
      return
    }

    // Stops Teads playback in the adapter and rebinds only positions 0 and 1, that is two rows
    // starting at the top.
    articleDetailContentAdapter.stopTeads()
    binding.rvArticleDetail.adapter?.notifyItemRangeChanged(0, 2)
  }

  private fun setContents(
    contents: List<Content>,
    isArticleLocked: Boolean,
    displayPrimaryTagPlacement: Boolean,
  ) {
    if (isUnavailable()) {
      return
    }
    // The adapter swaps its whole content list, so every row is rebound with notifyDataSetChanged.
    articleDetailContentAdapter.setContents(contents, isArticleLocked, displayPrimaryTagPlacement)
    binding.rvArticleDetail.adapter?.notifyDataSetChanged()
  }

  fun handleSideEffect(effect: ArticleDetailStore.SideEffect) {
    // Effects arriving while the fragment is unavailable are dropped, not queued.
    if (isUnavailable()) {
      return
    }
    val wrapper = parentFragment as ArticleWrapperFragment
    // Effects not listed here fall into the else branch and are ignored; those needing the parent
    // use the wrapper cast above.
    when (effect) {
      is ArticleDetailStore.SideEffect.ArticleLoaded -> wrapper.onArticleLoaded(effect.article)
      is ArticleDetailStore.SideEffect.NavigateToContent -> wrapper.openContent(effect.content!!)

      is ArticleDetailStore.SideEffect.OpenContentItem -> wrapper.openMedia(
        articleUi = effect.article,
        contentType = effect.contentItem,
        content = effect.content,
      )

      is ArticleDetailStore.SideEffect.OpenNavigation -> {
        // The host activity must implement the navigation host interface; navigation goes to the
        // topic flow with the effect's topic id and title.
        val activityIntent = requireActivity() as ToFlowNavigatable
        activityIntent.navigate(NavigationFlow.Topic(effect.topic.id, effect.title))
      }

      is ArticleDetailStore.SideEffect.AdLoaded -> adViewAdded(effect.adView, effect.adContentType)
      is ArticleDetailStore.SideEffect.ArticleReady -> wrapper.showArticleWhenLaidOut(effect.article)
      is ArticleDetailStore.SideEffect.StartActivity -> startActivity(effect.intent)
      is ArticleDetailStore.SideEffect.ShowHeaderImage -> showHeaderImage(effect.imageUrl)
      is ArticleDetailStore.SideEffect.ShowSubscription -> navigateToSubscription(effect.trigger)
      ArticleDetailStore.SideEffect.Settings -> onSettingsRequested()
      is ArticleDetailStore.SideEffect.ShowMeteredPaywall -> showMeteredPaywall(effect.state, effect.count)
      is ArticleDetailStore.SideEffect.ShowSoftNag -> showSoftNag(effect.nag)
      is ArticleDetailStore.SideEffect.OpenTextToSpeech -> openTextToSpeech(effect.articleId, effect.articleTitle)
      is ArticleDetailStore.SideEffect.TextToSpeechState -> onTtsStateChanged(effect.articleId, effect.state)
      ArticleDetailStore.SideEffect.RefreshEvent -> wrapper.dispatchRefreshEvent()
      is ArticleDetailStore.SideEffect.AddTaboola -> addTaboolaIfNeeded()
      ArticleDetailStore.SideEffect.SavedArticle -> showSavedArticlesSnackbar()
      ArticleDetailStore.SideEffect.RemovedArticle -> showSavedArticleRemovedSnackbar()
      is ArticleDetailStore.SideEffect.SignIn -> openSignIn(effect.origin)
      is ArticleDetailStore.SideEffect.AccountCreated -> openAccountCreated(effect.email)
      is ArticleDetailStore.SideEffect.OpenImage -> openImage(effect.image)
      is ArticleDetailStore.SideEffect.AdShown -> showAdView(effect.view.getView())
      ArticleDetailStore.SideEffect.ClearAd -> clearAdView()
      ArticleDetailStore.SideEffect.ResetContents -> articleDetailContentAdapter.resetContents()
      ArticleDetailStore.SideEffect.RefreshBottom -> articleDetailContentAdapter.refreshBottomItem()
      else -> Unit
    }
  }

  /**
   * Reads a boolean resource, so the value can differ by resource qualifier; falls back to false
   * if the resources lookup yields null.
   */
  private fun isBlurredBackgroundEnabled() =
    requireActivity().resources?.getBoolean(R.bool.article_detail_blurred_background_enabled) ?: false

  private fun openSignIn(origin: SsoEventOrigin) {
    val activityIntent = requireActivity() as ToFlowNavigatable
    activityIntent.navigate(NavigationFlow.Sso(origin))
  }

  private fun openAccountCreated(email: String) {
    val activityIntent = requireActivity() as ToFlowNavigatable
    // Opens the sign-in flow with an Edit origin and an AccountCreated entry that carries the new
    // account's email.
    activityIntent.navigate(NavigationFlow.Sso(SsoEventOrigin.Edit(Trigger.Edit), AuthEntry.AccountCreated(email)))
  }

  private fun clearAdView() {
    binding.flArticleDetailAd.removeAllViews()
    // GONE rather than INVISIBLE, so the empty ad container takes no space in the layout.
    binding.flArticleDetailAd.visibility = View.GONE
  }

  private fun onTtsStateChanged(
    articleId: String,
    state: TtsPlayerState,
  ) {
    // The state is passed on to the store first; the activity's mini player is hidden only for
    // Hide, and the activity must implement MiniPlayerHost.
    dispatch(ArticleDetailAction.TtsState(articleId, state))
    if (state == TtsPlayerState.Hide) {
      (requireActivity() as MiniPlayerHost).hideTextToSpeechPlayer()
    }
  }

  private fun showSoftNag(nag: SoftNag.Type) {
    paywallJob?.cancel()
    // Waits for the read percentage to reach 25 before opening comments with the nag; for example
    // emissions 10, 20, 30 trigger on 30. The job then cancels itself, so it fires at most once
    // per request.
    paywallJob = lifecycleScope.launch {
      readPercentageTracker?.getPercentageFlow()?.collect { scrollPercentage ->
        if (scrollPercentage >= ScrollPercentage.SCROLL_25_PERCENT.percentage) {
          (parentFragment as ArticleWrapperFragment).navigateToComments(nag)
          paywallJob?.cancel()
        }
      }
    }
  }

  private fun showMeteredPaywall(
    state: MeteredPaywallState,
    count: Int?,
  ) {
    paywallJob?.cancel()
    // Same one-shot 25 percent gate as the soft nag, on the shared paywallJob, so a newer paywall
    // or nag request replaces one still waiting.
    paywallJob = lifecycleScope.launch {
      readPercentageTracker?.getPercentageFlow()?.collect { scrollPercentage ->
        if (scrollPercentage >= ScrollPercentage.SCROLL_25_PERCENT.percentage) {
          applyMeteredState(state = state, count = count)
          paywallJob?.cancel()
        }
      }
    }
  }

  private fun applyMeteredState(
    state: MeteredPaywallState,
    count: Int?,
  ) {
    val wrapper = parentFragment as ArticleWrapperFragment
    // The loading state is applied right away; the count event and delayed collapse only follow
    // when a count is present.
    wrapper.setLoadingState(state)
    if (count != null) {
      wrapper.dispatchCountEvent(count)
      // Collapses the metered banner again after a few seconds unless no articles are left.
      binding.rvArticleDetail.runAfterDelay(5000L) {
        if (count != 0) {
          wrapper.setLoadingState(MeteredPaywallState.Collapsed)
        }
      }
    }
  }

  private fun openTextToSpeech(articleId: String, articleTitle: String) {
    (requireActivity() as ArticleSelectionListener).onArticleSelected(articleId, articleTitle)
  }

  private fun navigateToSubscription(subscriptionTrigger: SubscriptionTrigger) {
    val activityIntent = requireActivity() as ToFlowNavigatable
    activityIntent.navigate(NavigationFlow.Subscription(subscriptionTrigger))
  }

  private fun onSettingsRequested() {
    dispatch(ArticleDetailAction.Settings)
  }

  private fun showHeaderImage(imageUrl: String) {
    // requireActivity throws if the fragment is detached.
    val context = requireActivity()
    if (isUnavailable()) {
      return
    }
    setupContainerStyle()
    val imageView = createLeadImageView(context)
    // Index 0 puts the image first in the root, so it draws behind the article list.
    binding.flArticleDetailRoot.addView(imageView, 0)
    val request = GlideApp.with(context).load(imageUrl)
    // Glide applies the transformations in array order, so when tinting is on the colour filter
    // runs before the blur.
    request.transform(*createImageTransforms(context))
      .transition(DrawableTransitionOptions.withCrossFade())
      .into(imageView)
  }

  /**
   * Only the tint step depends on shouldTintHeaderImage; the blur is applied in both cases.
   */
  private fun createImageTransforms(activity: Activity): Array<BitmapTransformation> = if (shouldTintHeaderImage(activity)) {
    arrayOf(
      surfaceVariantTransform(activity),
      defaultAdSpec(),
    )
  } else {
    arrayOf(
      defaultAdSpec(),
    )
  }

  private fun surfaceVariantTransform(activity: Activity): BitmapTransformation {
    // The tint colour comes from the design theme's surface variant colour resource.
    val col = ContextCompat.getColor(activity, DesignR.color.colorSurfaceVariant)
    return ColorFilterTransformation(col)
  }

  private fun createLeadImageView(context: Context): ImageView {
    val lp = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT,
    )
    return ImageView(context).apply {
      layoutParams = lp
      adjustViewBounds = true
      // FIT_XY with match-parent bounds stretches the image to fill the root, ignoring its aspect
      // ratio.
      scaleType = ImageView.ScaleType.FIT_XY
    }
  }

  /**
   * For BlurTransformation the arguments are blur radius 25 and a downsampling factor of 10,
   * applied before blurring.
   */
  private fun defaultAdSpec(): BitmapTransformation = BlurTransformation(25, 10)

  private fun openImage(image: ImageContent) {
    (parentFragment as ArticleWrapperFragment).openImage(image)
  }

  private fun showSavedArticlesSnackbar() {
    // Rebinds the top row before showing the message, so the saved marker it shows matches the new
    // state.
    articleDetailContentAdapter.refreshTopItem()
    with(binding.flArticleDetailRoot) {
      Snackbars.showMessage(this, getString(StringsR.string.teaser_list_saved_articles))
    }
  }

  private fun showSavedArticleRemovedSnackbar() {
    // Rebinds the top row before the message, as when an article is saved.
    articleDetailContentAdapter.refreshTopItem()
    with(binding.flArticleDetailRoot) {
      Snackbars.showMessage(this, getString(StringsR.string.teaser_list_removed_from_saved_articles))
    }
  }

  private fun registerLifecycleObserver() {
    requireActivity().lifecycle.addObserver(paywallLifecycleObserver)
  }

  private fun adViewAdded(
    adView: AdError,
    adContentType: Int,
  ) {
    when (adContentType) {
      // The content type decides which field keeps the view, the insert position and the row the
      // ad is cached against; unknown types fall back to the middle field, top position and top
      // row.
      8 -> topAdView = adView
      17 -> middleAdView = adView
      23 -> bottomAdView = adView
      else -> middleAdView = adView
    }

    val position = when (adContentType) {
      8 -> middleInsertPosition()
      17 -> topInsertPosition()
      23 -> bottomInsertPosition()
      else -> topInsertPosition()
    }
    // A negative position means the adapter is not built yet or has no slot; the view stays in its
    // field for onDestroyView but is neither cached nor inserted.
    if (position < 0) {
      return
    }
    val content = when (adContentType) {
      8 -> theTopContent()
      17 -> topContent()
      23 -> nextContent()
      else -> topContent()
    }
    // Cached under adCacheable's id with the anchoring row as key, then the adapter is told that
    // one row appeared at the chosen position.
    contentCache.put(adCacheable.getId(), content, adView)
    binding.rvArticleDetail.adapter?.notifyItemInserted(position)
  }

  private fun topContent(): Content = articleDetailContentAdapter.getTopContent()!!

  private fun theTopContent(): Content = articleDetailContentAdapter.getPreviousContent()!!

  private fun nextContent(): Content = articleDetailContentAdapter.getNextContent()!!
  /**
   * Returns -1 while the adapter is not initialized, which adViewAdded treats as no slot.
   */
  private fun topInsertPosition(): Int =
    if (::articleDetailContentAdapter.isInitialized) articleDetailContentAdapter.getTopInsertPosition() else -1
  private fun middleInsertPosition(): Int =
    if (::articleDetailContentAdapter.isInitialized) articleDetailContentAdapter.getMiddleInsertPosition() else -1
  private fun bottomInsertPosition(): Int =
    if (::articleDetailContentAdapter.isInitialized) articleDetailContentAdapter.getBottomInsertPosition() else -1

  private fun addTaboolaIfNeeded() {
    // Before the first attached render there is no adapter, and the request is dropped.
    if (::articleDetailContentAdapter.isInitialized) {
      articleDetailContentAdapter.addTaboolaItemIfNeeded()
    }
  }

  private fun setupReadPercentageListener() {
    val coroutineScope = lifecycleScope
    // A second tracker is attached to the list and kept in pagePercentageTracker so onDestroyView
    // can remove it.
    val tracker = ReadPercentageScrollListener(coroutineScope, binding.rvArticleDetail, articleDetailIdlingResource)
    pagePercentageTracker = tracker
    setScrollListener(tracker)
    // Every emitted percentage raises the idling counter and is forwarded as a ScrollPercentage
    // action; the job is cancelled in onDestroyView.
    readPercentageJob = lifecycleScope.launch {
      readPercentageTracker?.getPercentageFlow()?.collect { percentage ->
        articleDetailIdlingResource.increment()
        dispatch(ArticleDetailAction.ScrollPercentage(percentage))
      }
    }
  }

  private fun setupPrimaryTagPlacementReadPercentageListener() {
    primaryTagJob?.cancel()
    // One-shot: the first percentage of 25 or more dispatches PrimaryTagPlacementRead and the job
    // cancels itself; any earlier job is cancelled first.
    primaryTagJob = lifecycleScope.launch {
      readPercentageTracker?.getPercentageFlow()?.collect { scrollPercentage ->
        if (scrollPercentage >= ScrollPercentage.SCROLL_25_PERCENT.percentage) {
          dispatch(ArticleDetailAction.PrimaryTagPlacementRead)
          primaryTagJob?.cancel()
        }
      }
    }
  }

  /**
   * Tracks the host activity's resume state, not the fragment's.
   */
  private val paywallLifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
      isActivityResumed = false
    }

    override fun onResume(owner: LifecycleOwner) {
      isActivityResumed = true
    }
  }

  /**
   * Highest percentage viewed so far, or 0 before onViewCreated and after onDestroyView.
   */
  fun currentPercentage(): Int = readPercentageTracker?.getMaxViewedPercentage() ?: 0

  private val adCacheable: ContentCache.CacheableContent<AdError> = object :
    ContentCache.CacheableContent<AdError> {
    // The same id is passed as the first argument of contentCache.put in adViewAdded.
    override fun getId(): Int = 3

    // Evicted ads are destroyed unless they were replaced by a newer entry.
    override fun getCache(): Cache<Content, AdError> = CacheBuilder.newBuilder()
      .removalListener { notification: RemovalNotification<Content, AdError> ->
        if (notification.cause == RemovalCause.REPLACED) {
          return@removalListener
        }
        notification.value?.destroy()
      }.build()
  }

  private fun showAdView(adView: View) {
    // Does nothing when the fragment has no view.
    view?.run {
      adView.layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
      )
      attachView(binding.flArticleDetailAd, adView)
    }
  }

  private fun attachView(
    container: ViewGroup,
    child: View,
  ) = with(container) {
    // The container holds at most one ad, so any previous view is removed first; the child is also
    // detached from any earlier parent, because addView throws IllegalStateException for a view
    // that already has one.
    if (childCount > 0) {
      removeAllViews()
    }
    (child.parent as? ViewGroup)?.removeView(child)
    addView(child)
  }
}

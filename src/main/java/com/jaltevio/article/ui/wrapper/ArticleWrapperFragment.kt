/*
 * Hosts article detail screens either as a swipeable ViewPager2 of articles or as a single
 * ArticleDetailFragment placed in a frame, and picks between them from the store state passed to
 * onModelUpdate. User actions leave as ArticleWrapperEvent values pushed into eventSubject, which
 * the view model reaches through subscribe after onViewCreated hands it this fragment and the view
 * lifecycle; store labels come back through handleSideEffect. Most navigation uses nav controller
 * directions, while SSO, article and subscription flows go through the activity cast to
 * ToFlowNavigatable. Login, back press, fragment-result listeners and custom tab binding are each
 * tied to a lifecycle callback, and pageChangeCallback reports pager moves to the store and drives
 * the idling resource.
 */
package com.jaltevio.article.ui.wrapper

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import login.LoginCallback as SsoCallback
import binder.bindLifecycle
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.article.R
import com.jaltevio.article.databinding.FragmentArticleWrapperBinding
import com.jaltevio.article.ui.comments.VfCommentsFragment
import com.jaltevio.article.ui.detail.ArticleDetailFragment
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.Label as ArticleWrapperSideEffect
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.State as ArticleWrapperState
import com.jaltevio.article.view.meteredpaywall.MeteredPaywallView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.util.SubscriptionTrigger
import navigation.NavFlow as FlowEvents
import navigation.NavigationHost as ToFlowNavigatable
import app.reader.navigation.navigateToDeepLink
import app.reader.navigation.safeNavigate
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.delegate.LoginDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import app.ui.AuthErrorPresenter as AuthErrorHandler
import app.ui.ScrollPositionViewModel as TopicViewModel
import customtabs.CustomTabsHelper
import customtabs.CustomTabsIntents
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink.DeepLink
import destinations.DestinationState
import error.ArticleLoadError
import uikit.SnackbarHelper
import systembars.SystemBars
import viewext.AppLayoutUtils
import idling.IdlingResource as ArticleDetailIdlingResource
import javax.inject.Inject
import deeplink.LinkDispatcher as LinkDispatcherNavigatable
import media.ContentType
import mvi.ModelRenderer as ViewCallbacks
import mvi.EventSource as ViewHost
import network.NetworkChecker
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import com.arkivanov.mvikotlin.core.rx.Observer as ViewObserver
import paywall.LoadingState
import softnag.SoftNag
import subjects.Subject as EventSubject
import subjects.publishSubject as eventSubject
import viewbinding.viewBinding as bindingOf
import extensions.hide as gone
import extensions.show as visible
import extensions.setVisibleIf as visibleIf
import timber.log.Timber
import design.R as DesignR
import resources.R as ResourcesR

/**
 * Thin wrapper around ArticleDetailFragment to handle different navigation modes:
 *
 * - ArticleList mode: Swipe between articles with ViewPager2
 * - Single article mode: Show a single article
 */
@AndroidEntryPoint
class ArticleWrapperFragment : HiltArticleWrapperFragment(R.layout.fragment_article_wrapper), ViewHost<ArticleWrapperEvent>,
  ViewCallbacks<ArticleWrapperState>, MeteredPaywallView.MeteredPaywallListener {

  /**
   * Reads the view binding, so it is usable only while the view exists; updateToolbar and
   * setLoadingState check view for null before touching it.
   */
  private val binding: FragmentArticleWrapperBinding by bindingOf(FragmentArticleWrapperBinding::bind)

  /**
   * Set by setupPagerAdapter and cleared in onDestroyView. Its articleListHandle supplies the
   * position used by onPageSelected and navigateBack, and both skip that work while it is null, as
   * in single-article mode.
   */
  private var pagerAdapter: ArticlePagerAdapter? = null
  /**
   * Created on the first request to show it in setLoadingDialogVisible and reused after that.
   */
  private var loadingDialog: Dialog? = null
  /**
   * Copied from every state in onModelUpdate; supplies the topic name for content, the topic for
   * media directions and the topic id under which navigateBack saves the scroll position.
   */
  private var topic: Topic? = null

  private val backPressedDelegate = OnBackPressedDelegate()

  private val loginDelegate = LoginDelegate()

  private val articleViewModel: ArticleWrapperViewModel by viewModels()

  private val navArgs by navArgs<ArticleWrapperFragmentArgs>()

  private val customTabsHelper: CustomTabsHelper = CustomTabsHelper()

  private var isPageVisible = true

  /**
   * Scoped to the activity, so the saved topic scroll position outlives this fragment once it is
   * popped.
   */
  private val topicViewModel by activityViewModels<TopicViewModel>()

  /**
   * Counted up and down around pager scrolls by pageChangeCallback.
   */
  @Inject
  lateinit var articleDetailIdlingResource: ArticleDetailIdlingResource

  @Inject
  lateinit var linkDispatcherNavigatable: LinkDispatcherNavigatable

  /**
   * Checked in openMedia before any navigation to a video screen.
   */
  @Inject
  lateinit var networkChecker: NetworkChecker

  init {
    bindLifecycle(this)
  }

  /**
   * The only source of events for subscribe; dispatchEvent and every tracking helper below push
   * into it.
   */
  private val eventSubject: EventSubject<ArticleWrapperEvent> = eventSubject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered against the fragment lifecycle, not the view lifecycle.
    observeSso(
      this,
      lifecycle,
      object : SsoCallback {
        override fun onLoginError(authException: AuthException) {
          AuthErrorHandler.showAuthError(
            authException,
            binding.coolArticleDetail,
            requireActivity(),
          )
        }

        override fun onLoginSuccess(
          userInfo: UserInfo,
          ssoEventOrigin: SsoEventOrigin,
        ) {
          // The paywall goes back to Idle after every successful login, whatever its origin.
          refreshPaywall()
          // Only logins that started from saved articles or the paywall show the SSO dialog; other
          // origins only refresh the paywall.
          when (
            ssoEventOrigin
          ) {
            is SsoEventOrigin.SavedArticles,
            is SsoEventOrigin.Paywall,
            -> {
              showSsoDialog(
                requireActivity().supportFragmentManager,
                userInfo,
                ssoEventOrigin,
              )
            }

            else -> Unit
          }
        }
      },
    )
  }

  override fun subscribe(viewObserver: ViewObserver<ArticleWrapperEvent>): Subscription = eventSubject.subscribe(viewObserver)

  /**
   * Clears the support action bar that updateToolbar may have set. The adapter was built with the
   * view lifecycle, so it is dropped with the view; after the view is recreated the current handle
   * is null, so the next state with a handle rebuilds it.
   */
  override fun onDestroyView() {
    (activity as AppCompatActivity).setSupportActionBar(null)
    binding.vpArticleDetail.unregisterOnPageChangeCallback(pageChangeCallback)
    binding.vpArticleDetail.adapter = null
    pagerAdapter = null
    binding.tbArticleDetail.setNavigationOnClickListener(null)
    super.onDestroyView()
  }

  override fun onResume() {
    // Setting a listener for a key replaces any earlier one, so registering again on every resume
    // does not stack listeners; they are bound to the view lifecycle.
    super.onResume()
    registerSoftNagListener()
    registerCommentsListener()
  }

  override fun onStart() {
    super.onStart()
    // The custom tabs connection is held from onStart to onStop, and openCustomTab takes its
    // session from it.
    customTabsHelper.bind(requireActivity())
  }

  override fun onStop() {
    super.onStop()
    customTabsHelper.unbind(requireActivity())
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Paywall and ad listeners are in place before the view model attaches, so the first labels
    // and results find them ready.
    setUpSystemBarsConfig()
    setMeteredPaywallListener()
    handleAdLoadingResult()
    articleViewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())

    // An article passed in the nav args is shown right away. In comments mode it waits for the
    // toolbar layout and then opens the comments screen instead of the detail page.
    if (navArgs.articleUi != null) {
      val articleUi = getArticleUi()
      Timber.d("onViewCreated: ArticleUi received as extra: ${articleUi.id}")
      if (shouldOpenComments()) {
        showArticleWhenLaidOut(articleUi)
      } else {
        showSingleArticle(articleUi, navArgs.utmParams, navArgs.referrer)
      }
    }

    // Handle back press using the generic delegate
    observeBackPress(activity, lifecycle) { navigateBack() }
    addPageCallback()
  }

  /**
   * Applies each new store state. In PAGER mode it drives the progress bar, the error view, and
   * the adapter and page. In SINGLE mode it places the detail fragment once. Any other mode is
   * ignored.
   */
  override fun onModelUpdate(viewState: ArticleWrapperState) {
    topic = viewState.currentTopic

    when (viewState.displayMode) {
      ArticleWrapperStore.DisplayMode.PAGER -> {
        // Show/hide progress indicator
        if (viewState.loadingArticles) {
          showProgress()
        } else {
          hideProgress()
        }

        // Show/hide error/unavailable view
        setErrorVisible(viewState.failedLoadingArticles)

        // Setup pager if not already done
        viewState.articleListHandle?.let {
          // Compares the state's handle with the one the adapter was built from, so the adapter is
          // rebuilt only when a different handle arrives and not on every state.
          val currentAdapter = binding.vpArticleDetail.adapter as? ArticlePagerAdapter
          val currentHandle = currentAdapter?.articleListHandle
          if (it != currentHandle) {
            setupPagerAdapter(it, viewState.referrer)
          }
          // Jumps without animation. No drag takes place, so onPageSelected reports the position
          // but dispatches no ArticleSwiped.
          if (it.currentIndex != binding.vpArticleDetail.currentItem) {
            binding.vpArticleDetail.setCurrentItem(it.currentIndex, false)
          }
        }
      }

      ArticleWrapperStore.DisplayMode.SINGLE -> {
        // Only handle single article mode if not already showing one
        if (binding.vpArticleDetail.visibility == View.VISIBLE &&
          viewState.singleArticle != null
        ) {
          showSingleArticle(viewState.singleArticle, viewState.utmParams, viewState.referrer)
        }
      }

      else -> Unit
    }
  }

  fun setPageVisible(visible: Boolean) {
    isPageVisible = visible
  }

  fun observeSso(
    fragment: Fragment?,
    lifecycle: Lifecycle,
    callback: SsoCallback,
  ) {
    loginDelegate.register(fragment, lifecycle, callback)
  }

  fun observeBackPress(
    fragmentActivity: FragmentActivity?,
    lifecycle: Lifecycle,
    onBackPressed: () -> Unit,
  ) {
    backPressedDelegate.register(fragmentActivity, lifecycle, onBackPressed)
  }

  fun showSsoDialog(
    manager: FragmentManager?,
    userInfo: UserInfo?,
    origin: SsoEventOrigin,
  ) {
    loginDelegate.showSsoDialog(manager, userInfo, origin)
  }

  /**
   * With a digest index above zero the index badge and the custom back icon are used. Otherwise
   * the toolbar becomes the activity's support action bar with a navigation click that goes back.
   */
  private fun updateToolbar() {
    if (view == null) return
    if (hasTopicItems()) {
      binding.tvTopicIndex.visibility = View.VISIBLE
      binding.ivBack.setOnClickListener { navigateBack() }
      updateArticleIndex()
    } else {
      binding.tvTopicIndex.visibility = View.GONE
      (activity as AppCompatActivity).setSupportActionBar(binding.tbArticleDetail)
      binding.tbArticleDetail.setNavigationOnClickListener(navigationClickListener)
    }
  }

  /**
   * Tracks pager scroll states for the idling resource and for telling swipes apart from other
   * page changes.
   */
  private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    // Scroll states seen since the last idle state, read by onPageSelected to tell whether a drag
    // was involved.
    private val states = mutableListOf<Int>()
    // The previous selected position, or -1 before the first selection, so the first selection
    // never counts as moving backwards.
    private var lastPosition = -1

    override fun onPageScrollStateChanged(state: Int) {
      // Increments only when the resource is idle. For example DRAGGING, SETTLING, IDLE increments
      // once at DRAGGING, and IDLE clears the list and decrements.
      if (articleDetailIdlingResource.resource.isIdleNow) {
        articleDetailIdlingResource.increment()
      }
      states.add(state)
      if (state == ViewPager2.SCROLL_STATE_IDLE) {
        states.clear()
        articleDetailIdlingResource.decrement()
      }
    }

    // Selects the position on the handle and reports the handle's scroll position to the store.
    // ArticleSwiped goes out only when a drag was seen and the handle does not report the previous
    // position as after the new current one.
    override fun onPageSelected(position: Int) {
      pagerAdapter?.articleListHandle?.let { articleList ->
        articleList.select(position)
        dispatchEvent(ArticleWrapperEvent.SetCurrentPagerPosition(articleList.scrollPosition))
        val hasMovedBackwards = lastPosition > -1 && articleList.isAfterCurrent(lastPosition)
        if (states.contains(ViewPager2.SCROLL_STATE_DRAGGING) &&
          !hasMovedBackwards
        ) {
          dispatchEvent(ArticleWrapperEvent.ArticleSwiped)
        }
        lastPosition = position
      }
    }
  }

  private val navigationClickListener = View.OnClickListener { navigateBack() }

  private fun addPageCallback() {
    val pageMargin = resources.getDimensionPixelSize(R.dimen.article_detail_page_margin)
    val viewPager = binding.vpArticleDetail
    viewPager.setPageTransformer(MarginPageTransformer(pageMargin))
    // Keeps one page on each side of the current page created, so nearby articles are ready before
    // the user swipes to them.
    viewPager.offscreenPageLimit = 1
    viewPager.registerOnPageChangeCallback(pageChangeCallback)
  }

  @SuppressLint("NotifyDataSetChanged")
  private fun setupPagerAdapter(
    adapterHandle: ArticleListHandle,
    referrer: String,
  ) {
    pagerAdapter = ArticlePagerAdapter(adapterHandle, referrer, childFragmentManager, viewLifecycleOwner.lifecycle)
    // The pager does not save or restore its own state; the page comes from the handle's
    // currentIndex in onModelUpdate.
    binding.vpArticleDetail.isSaveEnabled = false
    binding.vpArticleDetail.adapter = pagerAdapter
    binding.vpArticleDetail.adapter?.notifyDataSetChanged()
  }

  fun showArticleWhenLaidOut(articleUi: ArticleUi) {
    val tb = binding.tbArticleDetail
    // When the toolbar is not laid out yet or a layout is pending, waits for the next layout pass.
    // The listener removes itself, so it fires once. A toolbar with zero height opens nothing.
    if (!tb.isLaidOut || tb.isLayoutRequested) {
      tb.addOnLayoutChangeListener(
        object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
          ) {
            v.removeOnLayoutChangeListener(this)
            if (v.measuredHeight > 0) {
              openArticleUrl(articleUi)
            }
          }
        },
      )
    } else if (tb.measuredHeight > 0) {
      openArticleUrl(articleUi)
    }
  }

  fun openContent(content: Content) {
    // Falls back to an empty topic name when no state has set a topic.
    val topicName = topic?.name ?: ""
    findNavController().navigate(ArticleWrapperFragmentDirections.toContent(content, topicName))
  }

  /**
   * The soft nag's answer is the subscription offer for readers who keep reading.
   */
  fun navigateToComments(nag: SoftNag.Type) {
    openSubscription(SubscriptionTrigger.SOFT_NAGS)
  }

  fun openImage(imageContent: ImageContent) {
    findNavController().safeNavigate(ArticleWrapperFragmentDirections.toImage(imageContent))
  }

  fun openMedia(
    articleUi: ArticleUi,
    contentType: ContentType,
    content: Content,
  ) {
    // When offline, shows the offline snackbar and stays on this screen.
    if (!networkChecker.isConnected()) {
      showOfflineState()
      return
    }
    if (contentType == ContentType.YOUTUBE_VIDEO) {
      findNavController().navigate(ArticleWrapperFragmentDirections.toYoutubeVideo(articleUi, topic, content))
    } else {
      findNavController().navigate(ArticleWrapperFragmentDirections.toVideo(articleUi, topic, content))
    }
  }

  fun openDestination(state: DestinationState.Open) {
    findNavController().navigate(
      ArticleWrapperFragmentDirections.toDestination(state.target, state.label, state.extras),
    )
  }

  private fun showSingleArticle(
    articleUi: ArticleUi,
    utmParams: String?,
    referrer: String?,
  ) {
    // Hides the pager and shows the single-article frame before placing the fragment.
    binding.vpArticleDetail.gone()
    binding.flArticleDetailSingle.visible()
    val articleFragment =
      ArticleDetailFragment.newInstance(
        articleUi,
        utmParams,
        referrer,
      )
    // Replacing under ArticleDetailFragment.TAG keeps at most one detail fragment in the frame.
    // Allowing state loss lets the commit run even after the state is saved, for example from a
    // late model update.
    childFragmentManager
      .beginTransaction()
      .replace(
        R.id.flArticleDetailSingle,
        articleFragment,
        ArticleDetailFragment.TAG,
      ).commitAllowingStateLoss()
  }

  private fun showErrorDialog() {
    // On tablets no dialog is shown, and the same check opens each dialog helper below. Here
    // confirming the dialog pops this screen.
    val isTabletMode = AppLayoutUtils.isTablet(requireActivity())
    if (isTabletMode) {
      return
    }

    ArticleErrorDialogs
      .noArticleDialog(
        requireActivity(),
      ) { _, _ -> findNavController().popBackStack() }
      .show()
  }

  /**
   * The first button asks the store to retry through RetryRequest; the second pops this screen.
   */
  private fun showRetryDialog() {
    val isTabletMode = AppLayoutUtils.isTablet(requireActivity())
    if (isTabletMode) {
      return
    }

    ArticleErrorDialogs
      .noArticleWithRetryDialog(
        requireActivity(),
        { _, _ -> dispatchEvent(ArticleWrapperEvent.RetryRequest) },
        { _, _ -> findNavController().popBackStack() },
      ).show()
  }

  /**
   * The dialog only dismisses itself; the screen stays.
   */
  private fun showDismissDialog() {
    val isTabletMode = AppLayoutUtils.isTablet(requireActivity())
    if (isTabletMode) {
      return
    }

    ArticleErrorDialogs.noCommentsDialog(
      requireActivity(),
    ) { dialog, _ -> dialog?.dismiss() }.show()
  }

  /**
   * The dialog offers the same retry and back buttons as showRetryDialog.
   */
  private fun showPermissionDialog() {
    val isTabletMode = AppLayoutUtils.isTablet(requireActivity())
    if (isTabletMode) {
      return
    }

    ArticleErrorDialogs
      .offlineWithRetryDialog(
        requireActivity(),
        { _, _ -> dispatchEvent(ArticleWrapperEvent.RetryRequest) },
        { _, _ -> findNavController().popBackStack() },
      ).show()
  }

  /**
   * Does nothing on tablets or when the article has no URL. Otherwise it builds the comments URL
   * from the id and URL and navigates to it only when building succeeds with a non-empty string;
   * any other result shows the dismiss dialog.
   */
  private fun openArticleUrl(articleUi: ArticleUi) {
    val isTabletMode = AppLayoutUtils.isTablet(requireActivity())
    if (isTabletMode) {
      return
    }
    val articleUrl = articleUi.url

    if (articleUrl == null) {
      Timber.e("ArticleUi does not have url!")
      return
    }

    val articleId = articleUi.id
    val commentsUrl =
      VfCommentsFragment.createCommentsUrl(articleId, articleUrl)

    val commentsUrlString = commentsUrl.getOrNull() as? String

    if (commentsUrl.isSuccess && commentsUrlString != null && commentsUrlString.isNotEmpty()) {
      findNavController().navigate(
        ArticleWrapperFragmentDirections.toComments(commentsUrlString, shouldOpenComments()),
      )
    } else {
      handleError(ArticleLoadError.Detail.Dismiss)
    }
  }

  fun setLoadingState(state: LoadingState) {
    // Paywall updates that arrive without a view are dropped.
    if (view == null) return
    binding.mpvPaywall.setState(state)
  }

  /**
   * Starts SSO with the Paywall origin, so a successful login later also shows the SSO dialog from
   * onCreate's callback.
   */
  override fun onLoginClicked() {
    (requireActivity() as ToFlowNavigatable).navigate(
      FlowEvents.Sso(
        SsoEventOrigin.Paywall,
      ),
    )
  }

  override fun onSubscribeClicked() {
    // Opens the subscription flow, then sends TrackPaywallSubscribePressed through
    // dispatchRefreshEvent.
    openSubscription(SubscriptionTrigger.UNLIMITED_ARTICLES)
    dispatchRefreshEvent()
  }

  override fun onCloseClicked() {
    dispatchEvent(ArticleWrapperEvent.TrackPaywallDismissed)
  }

  /**
   * Dark theme is the negation of isDarkModeOff and goes to the store together with the loaded
   * article.
   */
  fun onArticleLoaded(articleUi: ArticleUi) {
    updateToolbar()
    val isDarkTheme = !SystemBars.isDarkModeOff(requireActivity())
    dispatchEvent(ArticleWrapperEvent.ArticleSelected(articleUi, isDarkTheme))
  }

  fun dispatchEvent(event: ArticleWrapperEvent) {
    eventSubject.onNext(event)
  }

  /**
   * Maps each store label to a UI action; any label not listed is ignored.
   */
  fun handleSideEffect(sideEffect: ArticleWrapperSideEffect) {
    when (sideEffect) {
      ArticleWrapperSideEffect.RefreshPaywall -> refreshPaywall()
      ArticleWrapperSideEffect.ShowProgress -> showProgress()
      ArticleWrapperSideEffect.HideProgress -> hideProgress()
      ArticleWrapperSideEffect.ShowLoadingDialog -> setLoadingDialogVisible(true)
      ArticleWrapperSideEffect.HideLoadingDialog -> setLoadingDialogVisible(false)
      ArticleWrapperSideEffect.NavigateToSettings -> navigateToSettings()
      is ArticleWrapperSideEffect.ShowError -> handleFeedError(sideEffect.error)
      is ArticleWrapperSideEffect.ToolbarBackground -> setToolbarBackground(sideEffect.isEnabled)
      is ArticleWrapperSideEffect.OpenCustomTab -> openCustomTab(sideEffect.url)
      is ArticleWrapperSideEffect.OpenArticle -> openArticleFlow(sideEffect.articleUi, sideEffect.utmParams, sideEffect.referrer)
      else -> Unit
    }
  }

  fun dispatchCountEvent(paywallHit: Int?) {
    // The paywall hit count is passed on unchanged, null included.
    dispatchEvent(ArticleWrapperEvent.TrackPaywallDisplayed(paywallHit))
  }

  fun dispatchRefreshEvent() {
    dispatchEvent(ArticleWrapperEvent.TrackPaywallSubscribePressed)
  }

  /**
   * Opens the URL in a custom tab with the session from the binding made in onStart, a back arrow
   * icon and the surface colour; the link dispatcher also goes to CustomTabsHelper.open.
   */
  private fun openCustomTab(deepLinkUrl: String) {
    val session = customTabsHelper.session()
    val customTabsIntent =
      CustomTabsIntents.getCustomTabsIntent(
        requireActivity(),
        session,
        DesignR.drawable.ic_arrow_back_primary,
        DesignR.color.colorSurface,
      )

    CustomTabsHelper.open(
      requireActivity(),
      customTabsIntent,
      deepLinkUrl.toUri(),
      linkDispatcherNavigatable,
    )
  }
  /**
   * Opens the article flow in the activity without a forced preview; a null referrer becomes an
   * empty article source.
   */
  private fun openArticleFlow(
    articleUi: ArticleUi,
    utmParams: String?,
    referrer: String?,
  ) {
    (activity as ToFlowNavigatable).navigate(
      FlowEvents.Article(
        articleUi = articleUi,
        forcePreviewScreen = false,
        articleSource = referrer.orEmpty(),
      ),
    )
  }

  private fun openSubscription(trigger: SubscriptionTrigger) {
    (requireActivity() as ToFlowNavigatable).navigate(FlowEvents.Subscription(trigger))
  }

  private fun navigateToSettings() {
    findNavController().navigateToDeepLink(DeepLink.Username())
  }

  /**
   * An index of zero or less means no topic items, which selects the plain toolbar in
   * updateToolbar.
   */
  fun hasTopicItems(): Boolean = navArgs.newsDigestIndex > 0

  fun shouldOpenComments(): Boolean = navArgs.redirectToComments

  private fun updateArticleIndex() {
    // A paywalled article gets black text on a filled circle; any other gets primary-coloured text
    // on the plain circle. The article comes from the nav args, so without one the empty article
    // decides.
    val isPaywalled = getArticleUi().isPaywalled
    binding.tvArticleIndex.setTextColor(
      if (isPaywalled) {
        ContextCompat.getColor(requireActivity(), DesignR.color.black)
      } else {
        ContextCompat.getColor(
          requireActivity(),
          DesignR.color.colorPrimary,
        )
      },
    )
    binding.ivArticleIndex.setImageDrawable(
      ContextCompat.getDrawable(
        requireActivity(),
        if (isPaywalled) {
          DesignR.drawable.shape_article_index_filled_circle_background
        } else {
          DesignR.drawable.shape_article_index_circle_background
        },
      ),
    )
    binding.tvArticleIndex.text = navArgs.newsDigestIndex.toString()
  }

  private fun setToolbarBackground(hasBackground: Boolean) {
    if (hasBackground) {
      binding.tbArticleDetail.setBackgroundResource(
        R.drawable.article_detail_toolbar_bg,
      )
    } else {
      binding.tbArticleDetail.background = null
    }
  }

  /**
   * Every Detail kind has a matching dialog helper, and each helper shows nothing on tablets.
   */
  private fun handleError(error: ArticleLoadError.Detail) {
    when (error) {
      ArticleLoadError.Detail.Retry -> showRetryDialog()
      ArticleLoadError.Detail.Error -> showErrorDialog()
      ArticleLoadError.Detail.Dismiss -> showDismissDialog()
      ArticleLoadError.Detail.Permission -> showPermissionDialog()
    }
  }

  private fun handleFeedError(error: ArticleLoadError) {
    // Feed and Detail errors are shown as they are, Article and Screen errors as their kind of
    // Detail or Feed error.
    when (error) {
      is ArticleLoadError.Feed -> handleFeedErrorKind(error)
      is ArticleLoadError.Detail -> handleError(error)
      // The store reports a failed article and a failed screen; each shows the dialog or message
      // of its kind.
      is ArticleLoadError.Article -> handleError(
        when (error) {
          ArticleLoadError.Article.InvalidUrl -> ArticleLoadError.Detail.Error
          ArticleLoadError.Article.NoNetwork -> ArticleLoadError.Detail.Permission
          ArticleLoadError.Article.RequestFailed -> ArticleLoadError.Detail.Retry
        },
      )
      is ArticleLoadError.Screen -> handleFeedErrorKind(
        if (error == ArticleLoadError.Screen.NoNetwork) ArticleLoadError.Feed.Offline else ArticleLoadError.Feed.Network,
      )
      else -> throw IllegalArgumentException("ArticleDetailActivity does not handle: $error")
    }
  }

  /**
   * Takes the same path as a store Offline error and ends in the offline snackbar.
   */
  private fun showOfflineState() {
    handleFeedError(ArticleLoadError.Feed.Offline)
  }

  private fun handleFeedErrorKind(error: ArticleLoadError.Feed) {
    when (error) {
      is ArticleLoadError.Feed.Offline -> showOfflineError()
      is ArticleLoadError.Feed.Network -> showNetworkError()
    }
  }

  private fun showNetworkError() {
    showErrorMessage(R.string.network_error_text)
  }

  private fun showOfflineError() {
    showErrorMessage(ResourcesR.string.offline_text)
  }

  private fun showProgress() {
    binding.pbArticleDetail.visibility = View.VISIBLE
  }

  private fun hideProgress() {
    binding.pbArticleDetail.visibility = View.GONE
  }

  /**
   * The message is anchored to the coordinator layout, which also hosts the auth error in
   * onCreate.
   */
  private fun showErrorMessage(
    @StringRes textResource: Int,
  ) {
    SnackbarHelper.showMessage(
      binding.coolArticleDetail,
      resources.getString(textResource),
    )
  }

  private fun refreshPaywall() {
    binding.mpvPaywall.setState(LoadingState.Idle)
  }

  private fun setMeteredPaywallListener() {
    binding.mpvPaywall.setMeteredPaywallListener(this)
  }

  /**
   * Only when no child fragment is on the back stack does it publish the scroll position, under
   * both the topic and the teaser result keys, and save it in the activity view model under the
   * topic id, or an empty id when there is no topic. The position is null when there is no pager
   * adapter. The screen is popped in every case.
   */
  private fun navigateBack() {
    if (childFragmentManager.backStackEntryCount <= 0) {
      val adapterHandle = pagerAdapter?.articleListHandle
      val position = adapterHandle?.scrollPosition
      requireActivity().supportFragmentManager.setFragmentResult(
        "topicScrollPositionRequest",
        bundleOf(
          "topicScrollPosition" to position,
        ),
      )
      requireActivity().supportFragmentManager.setFragmentResult(
        "teaserScrollPositionRequest",
        bundleOf(
          "teaserScrollPosition" to position,
        ),
      )
      topicViewModel.setTopicScrollPosition(topic?.id.orEmpty(), position)
    }
    findNavController().popBackStack()
  }

  private fun registerSoftNagListener() {
    // Listens on the activity's fragment manager, so any screen there can post the soft nag
    // result; every result opens the subscription flow.
    requireActivity().supportFragmentManager.setFragmentResultListener(
      "soft_nag_request_key",
      viewLifecycleOwner,
    ) { _, _ ->
      openSubscription(SubscriptionTrigger.SOFT_NAGS)
    }
  }

  private fun registerCommentsListener() {
    // Pops this screen only when the result carries comments_result set to true; a missing value
    // counts as false.
    requireActivity().supportFragmentManager.setFragmentResultListener(
      "comments_request",
      viewLifecycleOwner,
    ) { _, bundle ->
      val completed =
        bundle.getBoolean(
          "comments_result",
          false,
        )
      if (completed) {
        findNavController().popBackStack()
      }
    }
  }

  private fun handleAdLoadingResult() {
    // Listens on the parent fragment manager, and the result is only logged.
    parentFragmentManager.setFragmentResultListener(
      "ad_loading_result",
      viewLifecycleOwner,
    ) { _, bundle ->
      Timber.d("ad load successfully: " + bundle.getBoolean("is_successful"))
    }
  }

  private fun setErrorVisible(isError: Boolean) {
    // The refresh listener is set again each time the error is shown; refreshing asks the store to
    // retry.
    binding.gevArticlesUnavailable.visibleIf { isError }
    if (isError) {
      binding.gevArticlesUnavailable.apply {
        setState(5)
        setOnRefreshListener(
          object : GeneralErrorView.OnRefreshListener {
            override fun onRefresh() {
              dispatchEvent(ArticleWrapperEvent.RetryRequest)
            }
          },
        )
      }
    }
  }

  private fun setUpSystemBarsConfig() {
    // Colours the system bars with the surface colour, with the style depending on whether dark
    // mode is off.
    SystemBars.applyStyle(requireActivity(), SystemBars.Style.Color(DesignR.color.colorSurface, SystemBars.isDarkModeOff(requireActivity())))
  }

  private fun setLoadingDialogVisible(isVisible: Boolean) {
    // A hide request before any show creates no dialog and does nothing. The first show creates
    // the dialog and stores it, and later calls show or dismiss that same dialog.
    val dialog =
      loadingDialog ?: if (isVisible) {
        ArticleErrorDialogs
          .progressDialog(requireActivity())
          .also { loadingDialog = it }
      } else {
        null
      }

    if (isVisible) {
      dialog?.show()
    } else {
      dialog?.dismiss()
    }
  }

  fun getTopic(): Topic? = topic

  /**
   * Falls back to ArticleUi.empty() when no article was passed in the nav args.
   */
  private fun getArticleUi(): ArticleUi = navArgs.articleUi ?: ArticleUi.empty()
}

/*
 * Hosts the app's main screen: a bottom navigation bar over a NavHostFragment, a podcast mini
 * player pane, a text-to-speech player pane, snackbars, and the consent and in-app update
 * callbacks. onCreate reads viewModel.state once to build the bottom-nav menu, hand navController
 * to FlowNavigator and create both player fragments. Launch and new intents are routed in
 * onPostCreate and onNewIntent to the link dispatcher, FlowNavigator or the bottom-nav selection.
 * User actions go out as MainEvent values through a publish subject, and viewModel.bindView is
 * handed this activity as that event source. navController must be set by setupNavigation before
 * any navigation helper runs, because they read it without a check.
 */
package com.jaltevio.main.ui.main

import activityresult.ActivityResultHandler
import activityresult.AppEvent
import activitytracking.ActivityTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import appupdate.ReachAppUpdateManager
import buildinfo.BuildVersion
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.main.R
import com.jaltevio.podcast.ui.player.mini.MiniPlayerFragment
import com.jaltevio.texttospeech.ui.TextToSpeechFragment
import com.jaltevio.topic.ui.page.TopicFragment
import consent.ConsentHost
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import deeplink.LinkDispatcher
import dialogs.Dialogs
import extensions.getDrawableCompat
import extensions.hide
import extensions.show
import host.ArticleSelectionListener
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.deeplink.DeepLink
import mediabrowser.MediaBrowserProvider
import mediacontroller.PodcastMediaController
import mediaintent.MediaIntents
import mvi.EventSource
import mvi.ModelRenderer
import navigation.FlowNavigator
import navigation.NavFlow
import app.reader.navigation.NavigatingFragment
import navigation.NavigationHost
import com.jaltevio.navigation.NavigationAction
import com.jaltevio.navigation.ToFlowNavigatable
import app.reader.navigation.navigateToDeepLink
import sc.NotificationsRepository
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import podcastplayer.MiniPlayerHost
import shortcut.ShortcutDetector
import statusbar.StatusBarChecker
import subject.Subject
import subject.createPublishSubject
import timber.log.Timber
import uikit.MiniPlayerAnimator
import uikit.SnackbarHelper
import viewtype.ViewTypes

/**
 * Implements the host interfaces that child fragments and collaborators call back into, so most
 * overrides below simply forward to binding views, the player fragments or injected managers.
 */
@AndroidEntryPoint
class MainActivity :
    HiltMainActivity(),
    ModelRenderer<MainStore.MainState>,
    EventSource<MainEvent>,
    NavigationHost,
    MediaBrowserProvider,
    MiniPlayerHost,
    ArticleSelectionListener,
    ConsentHost.ConsentView,
    ReachAppUpdateManager.Listener,
    ToFlowNavigatable {
    /**
     * Runs at construction, before injection and before onCreate, so ActivityTracker holds the
     * instance ahead of any lifecycle callback.
     */
    init {
        Timber.d("DEBUG: >>>>>>>>>>>>>>>> START")
        ActivityTracker.register(this)
    }

    /**
     * Receives ACTION_VIEW intents from both onPostCreate and onNewIntent.
     */
    @Inject
    lateinit var linkDispatcherDelegate: LinkDispatcher

    /**
     * Its startFlow is called at the end of onCreate's setup, after the consent dialog check.
     */
    @Inject
    lateinit var umpNavigatable: ConsentHost

    /**
     * Gets this activity as listener in setupUpdateManager; the listener is cleared and the
     * manager destroyed in onDestroy.
     */
    @Inject
    lateinit var reachAppUpdateManager: ReachAppUpdateManager

    /**
     * Added as a lifecycle observer in setupMiniPlayer and removed in onDestroy; also backs
     * mediaBrowser, connect and onConnected.
     */
    @Inject
    lateinit var podcastMediaController: PodcastMediaController

    @Inject
    lateinit var notificationRepository: NotificationsRepository

    /**
     * Dispatcher used only by launchStatusBarCheck.
     */
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips locking, so every
     * access is expected on the main thread.
     */
    private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Replaced by a new instance on each setupMiniPlayer call, so it can be set twice when the
     * activity restores state.
     */
    private var miniPlayerFragment: MiniPlayerFragment? = null
    /**
     * Cached so show and hide calls need no fragment manager lookup; setupTextToSpeechPlayer fills
     * it, reusing the fragment tagged "TextToSpeechPlayerFragment" when one exists.
     */
    private var textToSpeechFragment: TextToSpeechFragment? = null
    /**
     * Built in setupRecycledViewPool during onCreate and set back to null in onDestroy.
     */
    override var recycledViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * Assigned once in setupNavigation; the isInitialized check there makes later calls return
     * early.
     */
    private lateinit var navController: NavController
    /**
     * Forwards NavFlow requests to navController once attach has been called in setupNavigation.
     */
    private val flowNavigator = FlowNavigator()

    private val viewModel: MainViewModel by viewModels()

    /**
     * Called from onCreate only when the initial state reports network availability.
     */
    private fun showConsentDialog() {
        Dialogs.showConsent(this)
    }

    /**
     * Resolves the fragment in three steps: the cached reference, then the tagged fragment, then a
     * new one via setupTextToSpeechPlayer(true). On a first call that setup itself calls this
     * method with empty ids while its replace transaction is still open, so setTextToSpeech runs
     * once with ("", "") and then again here with the real article.
     */
    private fun showTextToSpeechPlayer(
        animated: Boolean,
        articleId: String,
        articleTitle: String,
    ) {
        var fragment = supportFragmentManager.findFragmentByTag("TextToSpeechPlayerFragment")
        if (fragment == null && textToSpeechFragment == null) {
            setupTextToSpeechPlayer(true)
        } else if (textToSpeechFragment == null) {
            textToSpeechFragment = fragment as TextToSpeechFragment?
        }

        fragment = textToSpeechFragment
        if (null != fragment) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(fragment)
            transaction.commit()

            // Starts at full opacity so the non-animated path never keeps a leftover alpha; the
            // animated path then drops it to 0 for MiniPlayerAnimator to bring in.
            resetAlpha(binding.layoutTextToSpeechPlayer.mcvPlayer)
            if (animated) {
                binding.layoutTextToSpeechPlayer.mcvPlayer.alpha = 0F
                // The text-to-speech card reuses the podcast mini-player height as its slide
                // distance.
                val miniPlayerHeight =
                    resources.getDimensionPixelSize(R.dimen.podcast_mini_player_height)
                MiniPlayerAnimator.animateIn(binding.layoutTextToSpeechPlayer.mcvPlayer, miniPlayerHeight)
            }

            (fragment as TextToSpeechFragment).setTextToSpeech(articleId, articleTitle)
        }
    }

    /**
     * The card is hidden at once; when no fragment was ever created, only the view is hidden and
     * nothing is stopped.
     */
    override fun hideTextToSpeechPlayer() {
        binding.layoutTextToSpeechPlayer.mcvPlayer.visibility = View.GONE

        val fragment = textToSpeechFragment
        if (null != fragment) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(fragment)
            transaction.commit()

            fragment.stopTextToSpeech()
        }
    }

    /**
     * Delegates to the podcast controller, so its browser is shared with every
     * MediaBrowserProvider caller.
     */
    override val mediaBrowser: MediaBrowserCompat
        get() = podcastMediaController.mediaBrowser

    /**
     * Handles the launch intent here rather than in onCreate, because setupNavigation has already
     * attached navController to flowNavigator by now. ACTION_VIEW wins over the shortcut check.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (intent.action == Intent.ACTION_VIEW) {
            Timber.d("onPostCreate -> dispatch link")
            linkDispatcherDelegate.dispatch(this, intent)
        } else if (isShortcutIntent(intent)) {
            Timber.d("onPostCreate -> isShortcutIntent")
            handleShortcutIntent(intent)
        }
    }

    /**
     * Does nothing unless the intent carries a "topicKey" extra; a missing "activityTitle" becomes
     * an empty nav title. navigate drops the request while the podcast player is showing.
     */
    private fun handleShortcutIntent(intent: Intent) {
        intent.getStringExtra("topicKey")?.let { topicKey ->
            // Open the shortcut destination
            navigate(
                NavFlow.Topic(
                    topicKey = topicKey,
                    navTitle = intent.getStringExtra("activityTitle") ?: "",
                ),
            )
            // Replaces the activity's intent with an empty one, so later reads of intent in this
            // activity no longer see the topic key or the shortcut marker.
            activity.intent = Intent()
        }
    }

    /**
     * Routes in order: ACTION_VIEW to the dispatcher, media intents to handleMediaIntent, and
     * anything else selects a bottom-nav tab from the extras, e.g. an extra ".podcasts" = true
     * selects podcastFlow.
     */
    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.action == Intent.ACTION_VIEW) {
            linkDispatcherDelegate.dispatch(this, intent)
        } else if (MediaIntents.isMediaIntent(intent)) {
            handleMediaIntent(intent)
        } else {
            val menuItemId = menuItemIdFrom(intent.extras)
            // Setting selectedItemId goes through onBottomNavItemSelected, so the tab switch also
            // emits NavItemSelected.
            binding.bnvMain.selectedItemId = menuItemId

            if (isShortcutIntent(intent)) {
                trackMenuItemOpened(menuItemId)
            }
        }
    }

    private fun isShortcutIntent(intent: Intent): Boolean = ShortcutDetector.isShortcut(intent)

    /**
     * Maps editFlow to EDIT_OPENED and every other id, including myNewsFlow or podcastFlow, to
     * HOME_FEED_OPENED.
     */
    private fun trackMenuItemOpened(menuItemId: Int) {
        sendEvent(
            MainEvent.ShortcutOpened(
                when (menuItemId) {
                    R.id.homeFeedFlow -> MainStore.ShortcutEvent.HOME_FEED_OPENED
                    R.id.editFlow -> MainStore.ShortcutEvent.EDIT_OPENED
                    else -> MainStore.ShortcutEvent.HOME_FEED_OPENED
                },
            ),
        )
    }

    /**
     * Stores only whether each player fragment is visible; the fragments themselves are rebuilt on
     * restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        savePlayerState(outState)
    }

    /**
     * Runs after onCreate, so the mini player set up there is replaced by the one
     * restoreMiniPlayerState creates.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        restoreMiniPlayerState(savedInstanceState)
    }

    override fun onConnected(): Flow<Any?> = podcastMediaController.onConnected()

    override fun connect() = podcastMediaController.connect()

    // region view management
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isPlayerDestination(navController.currentDestination?.id)) {
            recreate()
        }
    }

    // endregion view management

    // A screen (the sign-in's account created) asks for one of the tabs' flows.
    override fun navigateTo(action: NavigationAction) {
        // Only OpenFlow is acted on; any other NavigationAction is ignored.
        if (action is NavigationAction.OpenFlow) binding.bnvMain.selectedItemId = action.flowId
    }

    // Navigate to another flow
    override fun navigate(navFlow: NavFlow) {
        // Every flow request is dropped while the podcast player fragment is the current
        // destination.
        if (isPodcastPlayerDestination()) return

        flowNavigator.navigate(navFlow)
    }

    /**
     * Destination ids that suppress recreate() in onConfigurationChanged.
     */
    private fun isPlayerDestination(destinationId: Int?): Boolean =
        destinationId == R.id.jwPlayerFragment || destinationId == R.id.youtubeFragment

    /**
     * Reads navController's current destination, so checkHideBottomNav depends on navigation state
     * and not only on the fragment's type.
     */
    private fun isAuthDestination(): Boolean {
        val id = navController.currentDestination?.id
        return id == R.id.authContainerFragment ||
            id == R.id.emailVerificationFragment
    }

    /**
     * Only the six listed tab ids map to a NavItem; any other id throws IllegalStateException
     * through error().
     */
    private fun MenuItem.toNavTab(): NavItem = when (itemId) {
        R.id.homeFeedFlow -> NavItem.HOME
        R.id.myNewsFlow -> NavItem.MY_NEWS
        R.id.premiumFlow -> NavItem.PREMIUM
        R.id.podcastFlow -> NavItem.PODCASTS
        R.id.puzzlesFlow -> NavItem.PUZZLES
        R.id.myAccountFlow -> NavItem.SETTINGS
        else -> error("Unknown item")
    }

    /**
     * Emits NavItemSelected before navigating. Returning false for ids missing from the graph
     * tells the bar not to select that item.
     */
    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        // Items whose destination is not in the navigation graph are not handled
        return if (navController.graph.findNode(item.itemId) !== null) {
            sendEvent(MainEvent.NavItemSelected(item.toNavTab()))

            NavigationUI.onNavDestinationSelected(item, navController)
            true
        } else {
            false
        }
    }

    /**
     * Renders nothing; state is read directly from viewModel.state in onCreate.
     */
    override fun onModelUpdate(model: MainStore.MainState) = Unit

    // MainEvent stream

    override fun subscribe(eventCallback: Observer<in MainEvent>): Disposable = eventSubject.subscribe(eventCallback)

    /**
     * Every MainEvent from sendEvent goes through this subject to whatever subscribe registered.
     */
    private val eventSubject: Subject<MainEvent> = createPublishSubject<MainEvent>()

    fun sendEvent(event: MainEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Builds the menu from BottomNavTab entries in enum order, dropping the podcast, premium and
     * puzzle tabs when their flags are off, then keeps only the first maxItemCount tabs. Example:
     * with premium and puzzles off, the podcast tab and every unflagged tab remain, with indexes
     * as menu order.
     */
    private fun setupNavigation(
        state: UiState.NavConfig,
        savedInstanceState: Bundle?,
    ) {
        if (::navController.isInitialized) return

        binding.bnvMain.menu.clear()

        BottomNavTab.entries
            .filter { tab ->
                when (tab.destinationId) {
                    R.id.podcastFlow -> state.isPodcastTabEnabled
                    R.id.premiumFlow -> state.isPremiumTabEnabled
                    R.id.puzzlesFlow -> state.isPuzzleTabEnabled
                    else -> true
                }
            }.take(binding.bnvMain.maxItemCount)
            .forEachIndexed { index, tab ->
                binding.bnvMain.menu.add(Menu.NONE, tab.destinationId, index, tab.titleResId).let { item ->
                    item.setIcon(getDrawableCompat(tab.iconResId))
                    // Keeps items out of any overflow; the bar shows them directly.
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }
            }

        // Throws ClassCastException if frMainNavHost does not hold a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment

        navController = navHost.navController

        // Manual handling of nav item clicks
        binding.bnvMain.setupWithNavController(navController)
        // Replaces the selection listener that setupWithNavController installed, so every tap goes
        // through onBottomNavItemSelected; the destination-change syncing it added stays in place.
        binding.bnvMain.setOnItemSelectedListener { item -> onBottomNavItemSelected(item) }

        flowNavigator.attach(navController)

        // Only a fresh start picks the tab from launch extras; a restored activity keeps the
        // navigation state it saved.
        if (savedInstanceState == null) {
            Timber.d("onCreate, savedInstanceState != null, intent.extra -> ${intent.extras}")
            val menuItemId = menuItemIdFrom(intent.extras)
            binding.bnvMain.selectedItemId = menuItemId

            if (isShortcutIntent(intent)) trackMenuItemOpened(menuItemId)
        }
    }

    /**
     * The listener receives download progress, completion and cancellation callbacks.
     */
    private fun setupUpdateManager() {
        // in-app update integration
        reachAppUpdateManager.initialize()
        reachAppUpdateManager.setListener(this)
    }

    private fun disposeUpdateManager() {
        reachAppUpdateManager.setListener(null)
        reachAppUpdateManager.destroy()
    }

    /**
     * Always creates a new fragment and replaces the container's content. When hidden it is added
     * but hidden; when shown, hidePlaybackControls and then showMiniPlayer(false) run before this
     * replace commits, leaving the card visible without animation.
     */
    private fun setupMiniPlayer(isMiniPlayerDisplayed: Boolean) {
        miniPlayerFragment = MiniPlayerFragment.create()

        miniPlayerFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                replace(R.id.mcvPodcastsMiniPlayer, fragment)
                if (!isMiniPlayerDisplayed) {
                    hide(fragment)
                } else {
                    binding.layoutMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
                    hidePlaybackControls()
                    showMiniPlayer(false)
                }
            }.commit()
        }

        // Lets the podcast controller follow this activity's lifecycle; LifecycleRegistry ignores
        // repeat adds of the same observer.
        lifecycle.addObserver(podcastMediaController)
    }

    /**
     * Reuses a tagged fragment left in the fragment manager, for example after recreation,
     * otherwise creates one. The tag is what showTextToSpeechPlayer searches for.
     */
    private fun setupTextToSpeechPlayer(isTextToSpeechPlayerDisplayed: Boolean) {
        val fragment = (supportFragmentManager.findFragmentByTag("TextToSpeechPlayerFragment") as? TextToSpeechFragment
            ?: TextToSpeechFragment.create()).also {
            textToSpeechFragment = it
        }

        fragment?.let { player ->
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                replace(R.id.mcvTextToSpeechPlayer, player, "TextToSpeechPlayerFragment")
                if (!isTextToSpeechPlayerDisplayed) {
                    hide(player)
                } else {
                    binding.layoutTextToSpeechPlayer.mcvPlayer.visibility = View.VISIBLE
                    showTextToSpeechPlayer(false, "", "")
                }
            }.commit()
        }
    }

    /**
     * Caps recycled views per view type, keyed by the view type's ordinal, as listed in ViewTypes.
     */
    private fun setupRecycledViewPool() {
        recycledViewPool = RecyclerView.RecycledViewPool().also { pool ->
            ViewTypes.entries().forEach { viewTypeConfig ->
                pool.setMaxRecycledViews(
                    viewTypeConfig.viewType.ordinal,
                    viewTypeConfig.maxRecycled,
                )
            }
        }
    }

    /**
     * Runs on ioContext inside lifecycleScope, so the check is cancelled when the activity is
     * destroyed.
     */
    private fun launchStatusBarCheck() {
        lifecycleScope.launch(ioContext) {
            StatusBarChecker.check(binding.root.rootView)
        }
    }

    override fun showPrivacyProgress() {
        binding.pbMainMyPrivacy.show()
    }

    override fun hidePrivacyProgress() {
        binding.pbMainMyPrivacy.hide()
    }

    /**
     * The snackbar's button calls completeUpdate on the update manager.
     */
    override fun onDownloadCompleted() {
        Timber.d("#onDownloadCompleted")
        showSnackbarWithButton(
            message = getString(R.string.snackbar_download_completed_message),
            btnMessage = getString(R.string.snackbar_download_completed_btn),
        ) { reachAppUpdateManager.completeUpdate() }
    }

    override fun onProgressUpdate(bytesDownloaded: Long, totalBytesToDownload: Long) {
        Timber.d("#onProgressUpdate: %s out of %s.", bytesDownloaded, totalBytesToDownload)
    }

    /**
     * Closing the task means a cancelled immediate update ends the app session.
     */
    override fun onImmediateUpdateCancelled() {
        Timber.d("#onImmediateUpdateCancelled")
        finishAndRemoveTask()
    }

    /**
     * A declined flexible update only logs; the app keeps running.
     */
    override fun onFlexibleUpdateCancelled() {
        Timber.d("#onFlexibleUpdateCancelled")
    }

    /**
     * Title and message are format strings filled with the app's label; the dialog is configured
     * and monitored on every onCreate.
     */
    private fun showRateDialog() {
        val appName = getString(applicationInfo.labelRes)
        val titleRate = String.format(resources.getString(R.string.rate_title), appName)
        val messageRate = String.format(resources.getString(R.string.rate_message), appName)
        Dialogs.rate(this)
            .setLaunchTimes(-1)
            .setInstallDays(30)
            .setRemindInterval(3)
            .setDebug(false)
            .setTitle(titleRate)
            .setMessage(messageRate)
            .monitor()
    }

    /**
     * The first true key wins in the order listed, e.g. both ".my_news" and ".podcasts" true gives
     * myNewsFlow. Null extras or no true key gives homeFeedFlow.
     */
    private fun menuItemIdFrom(extras: Bundle?): Int {
        return when {
            extras == null -> R.id.homeFeedFlow
            extras.getBoolean(".home_feed") -> R.id.homeFeedFlow
            extras.getBoolean(".my_news") -> R.id.myNewsFlow
            extras.getBoolean(".edit") -> R.id.editFlow
            extras.getBoolean(".premium") -> R.id.premiumFlow
            extras.getBoolean(".podcasts") -> R.id.podcastFlow
            extras.getBoolean(".puzzles") -> R.id.puzzlesFlow
            else -> R.id.homeFeedFlow
        }
    }

    /**
     * With recursive set to true, child fragments count too. Each new fragment view starts a
     * bottom slide transition on the root that leaves the nav host and bottom bar out.
     */
    private fun registerFragmentCallbacks() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                TransitionManager.beginDelayedTransition(
                    binding.root,
                    Slide(Gravity.BOTTOM)
                        .excludeTarget(R.id.frMainNavHost, true)
                        .excludeTarget(R.id.bnvMain, true),
                )

                // A NavigatingFragment shows the bar; types matched by checkHideBottomNav leave it
                // as it is, and all other fragments hide it. Example: a DialogFragment appearing
                // changes nothing.
                if (f.checkOverlayFragment) {
                    binding.bnvMain.show()
                } else if (!f.checkHideBottomNav) {
                    binding.bnvMain.hide()
                }
            }
        }, true)
    }

    private val Fragment.checkOverlayFragment: Boolean
        get() = this is NavigatingFragment

    /**
     * Also true for any fragment created while an auth screen is current, whatever its type.
     */
    private val Fragment.checkHideBottomNav: Boolean
        get() = this is TopicFragment ||
            this is NavHostFragment ||
            this is DialogFragment ||
            this is MiniPlayerFragment ||
            this is TextToSpeechFragment ||
            isAuthDestination()

    /**
     * Guards navigate and handleMediaIntent.
     */
    private fun isPodcastPlayerDestination(): Boolean {
        return navController.currentDestination?.id == R.id.podcastPlayerFragment
    }

    /**
     * Reads the "mediaDescription" parcelable, using the typed overload from API 33 on. A null
     * intent or a missing extra passes null into NavFlow.Podcast along with the current
     * mini-player visibility.
     */
    private fun handleMediaIntent(intent: Intent?) {
        if (isPodcastPlayerDestination()) return
        val mediaDescription: MediaDescriptionCompat? = if (BuildVersion.isAtLeast(33)) {
            intent?.getParcelableExtra("mediaDescription", MediaDescriptionCompat::class.java)
        } else {
            intent?.getParcelableExtra("mediaDescription")
        }
        navigate(
            NavFlow.Podcast(
                false,
                isMiniPlayerVisible(),
                mediaDescription,
                "",
                0,
                "",
                false,
            ),
        )
    }

    /**
     * Binding is left to the fragment; nothing happens if no mini player exists yet.
     */
    override fun onMiniPlayerConnected() {
        Timber.d("onMiniPlayerFragmentConnected: ")
        miniPlayerFragment?.bindView()
    }

    override fun showPlaybackControls() {
        showMiniPlayer(true)
    }

    /**
     * Returns early when already visible, so repeated calls do not replay the slide-in; with no
     * fragment nothing happens.
     */
    private fun showMiniPlayer(animated: Boolean) {
        Timber.d("showPlaybackControls")

        val fragment: Fragment? = miniPlayerFragment

        if (fragment?.isVisible == true) return

        if (null != fragment) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(fragment)
            transaction.commit()

            binding.layoutMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE

            resetAlpha(binding.layoutMiniPlayer.mcvMiniPlayer)

            if (animated) {
                binding.layoutMiniPlayer.mcvMiniPlayer.alpha = 0F
                val miniPlayerHeight =
                    resources.getDimensionPixelSize(R.dimen.podcast_mini_player_height)
                MiniPlayerAnimator.animateIn(binding.layoutMiniPlayer.mcvMiniPlayer, miniPlayerHeight)
            }
        }
    }

    /**
     * handleShortcutIntent resets the intent through this property.
     */
    override val activity: Activity get() = this

    /**
     * The view is hidden even when no fragment exists.
     */
    override fun hidePlaybackControls() {
        Timber.d("hidePlaybackControls")

        binding.layoutMiniPlayer.mcvMiniPlayer.visibility = View.GONE

        val fragment = miniPlayerFragment

        if (null != fragment) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(fragment)
            transaction.commit()
        }
    }

    /**
     * Fragment.isVisible is true only when the fragment is added, not hidden and its view is
     * shown, so a hidden mini player counts as not visible.
     */
    override fun isMiniPlayerVisible(): Boolean = miniPlayerFragment?.isVisible == true

    /**
     * The snackbar helpers all receive clMain and bnvMain together with the message.
     */
    override fun showSnackbar(message: String) {
        SnackbarHelper.show(binding.clMain, binding.bnvMain, message)
    }

    override fun showSnackbarWithUndo(
        message: String,
        dismissBtnMessage: String,
        undoClickListener: View.OnClickListener,
    ) {
        SnackbarHelper.showWithUndo(
            binding.clMain,
            binding.bnvMain,
            message,
            dismissBtnMessage,
            undoClickListener,
        )
    }

    override fun showErrorSnackbar(message: String) {
        SnackbarHelper.showError(binding.clMain, binding.bnvMain, message)
    }

    fun showSnackbarWithButton(
        message: String,
        btnMessage: String,
        onBtnClicked: View.OnClickListener,
    ) {
        SnackbarHelper.showWithButton(binding.clMain, binding.bnvMain, message, btnMessage, onBtnClicked)
    }

    /**
     * Opens the text-to-speech player with the slide-in animation for the chosen article.
     */
    override fun onArticleSelected(articleId: String, articleTitle: String) {
        showTextToSpeechPlayer(true, articleId, articleTitle)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 17 with a first result of PERMISSION_GRANTED enables notifications;
        // denial, other codes or an empty result, as from a cancelled request, change nothing.
        if (requestCode == 17 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // enable the push notification toggle.
            notificationRepository.setEnabled(true)
        }
    }

    /**
     * Order matters: setContentView before any binding view is read, setupNavigation before the
     * notice-centre deep link and fragment callbacks that use navController, and bindView before
     * the players are built from state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        launchStatusBarCheck()

        // in-app update integration
        setupUpdateManager()

        // rate dialog
        showRateDialog()

        // The state is read once here and is not observed; later state changes do not rebuild
        // navigation.
        viewModel.state.also { state ->
            setupNavigation(state.navConfigOptions, savedInstanceState)

            setupRecycledViewPool()

            // Open the notice centre for an auth error
            state.authErrorNotification?.run {
                // Opens the notice centre only when the initial state carries an auth error
                // notification.
                navController.navigateToDeepLink(DeepLink.NoticeCentre(this))
            }

            // Manage bottom nav visibility as fragment views are created
            registerFragmentCallbacks()

            if (state.isNetworkAvailable) {
                showConsentDialog()
            }
        }

        startUmpFlow()

        viewModel.bindView(this, essentyLifecycle())

        setupMiniPlayer(viewModel.state.isMiniPlayerDisplayed)
        setupTextToSpeechPlayer(viewModel.state.isTextToSpeechPlayerDisplayed)
    }

    private fun startUmpFlow() = umpNavigatable.startFlow()

    /**
     * The mini player is rebuilt on every restore, visible or hidden, but the text-to-speech
     * player only when it had been showing; missing keys read as false.
     */
    private fun restoreMiniPlayerState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val isMiniPlayerDisplayed = savedInstanceState.getBoolean("miniPlayer", false)
            setupMiniPlayer(isMiniPlayerDisplayed)
            if (isMiniPlayerDisplayed) {
                binding.layoutMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
            }
        }
        if (savedInstanceState != null) {
            val isTextToSpeechPlayerDisplayed =
                savedInstanceState.getBoolean("textToSpeechPlayer", false)
            if (isTextToSpeechPlayerDisplayed) {
                setupTextToSpeechPlayer(true)
                binding.layoutTextToSpeechPlayer.mcvPlayer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Keys match those read in restoreMiniPlayerState.
     */
    private fun savePlayerState(outState: Bundle) {
        outState.putBoolean("miniPlayer", miniPlayerFragment?.isVisible == true)
        outState.putBoolean("textToSpeechPlayer", textToSpeechFragment?.isVisible == true)
    }

    private fun resetAlpha(view: View?) {
        view?.alpha = 1f
    }

    /**
     * Only request code 200 is forwarded, in a lifecycleScope coroutine, as an
     * ActivityResultEvent; every result also goes to the update manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("#onActivityResult reqCode=$requestCode, result=$resultCode")
        if (requestCode == 200) {
            lifecycleScope.launch {
                ActivityResultHandler.handle(
                    AppEvent.ActivityEvent.ActivityResultEvent(requestCode, resultCode, data),
                )
            }
        }
        reachAppUpdateManager.onActivityResult(requestCode, resultCode)
    }

    /**
     * Undoes the setup from onCreate: the lifecycle observer, the update manager listener and the
     * view pool.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(podcastMediaController)
        disposeUpdateManager()
        recycledViewPool = null
    }

    companion object {}

    /**
     * Sends UserInteraction for each touch, key or trackball event that reaches the activity.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        sendEvent(MainEvent.UserInteraction)
    }
}

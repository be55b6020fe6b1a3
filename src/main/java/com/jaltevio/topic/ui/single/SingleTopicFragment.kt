/*
 * Shows one topic screen: a title, a back button, a follow button and a child topic page placed in
 * flTopicDetail. User actions become SingleTopicEvent values pushed through a publish subject that
 * the view model subscribes to once bind runs in onViewCreated. State comes back through accept
 * into render, which creates the child page once and then only reacts to follow changes. One-off
 * side effects arrive through handleSideEffect and show an error snackbar or start the sign-in
 * flow on the hosting activity.
 */
package com.jaltevio.topic.ui.single

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.AuthErrorPresenter
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.delegate.LoginDelegate
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.FragmentSingleTopicBinding
import com.jaltevio.topic.ui.page.TopicFragment
import com.jaltevio.topic.ui.single.SingleTopicStore.OpenSource
import com.jaltevio.topic.ui.single.SingleTopicStore.SingleTopicSideEffect
import com.jaltevio.topic.ui.single.SingleTopicStore.SingleTopicState
import common.R as CommonR
import events.EventObserver
import mvi.EventSource
import extensions.isMenuItemMissing
import viewbinding.viewBinding
import featurediscovery.FeatureDiscoveryArgs
import featurediscovery.FeatureDiscoveryHost
import featurediscovery.FeatureDiscoveryId
import featurediscovery.FeatureDiscoveryManager
import featurediscovery.MenuItemNotFoundException
import helpers.DeviceHelper
import helpers.EdgeToEdgeHelper
import helpers.FollowTutorialHelper
import uikit.SnackbarHelper
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import url.UrlBuilder
import logging.Logger
import login.LoginCallback as LoginListener
import navigation.NavFlow as NavigationRequests
import navigation.NavigationHost as ToFlowNavigatable
import registry.EventRegistry
import subjects.Subject as EventRelay
import subjects.publishSubject
import repository.TopicRepository
import kotlinx.coroutines.CoroutineDispatcher as j0_2
import com.arkivanov.mvikotlin.core.rx.Disposable as EventSubscription
import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * Is both the event source and the state observer for SingleTopicViewModel, so the events subject
 * and the render path meet here.
 */
class SingleTopicFragment :
    BaseFragment(R.layout.fragment_single_topic),
    EventObserver<SingleTopicState>,
    EventSource<SingleTopicEvent>,
    FeatureDiscoveryHost {

    private val onBackPressedDelegate = OnBackPressedDelegate()
    private val loginDelegate = LoginDelegate()
    private val binding by viewBinding(FragmentSingleTopicBinding::bind)
    private val viewModel: SingleTopicViewModel by viewModels()

    @Inject lateinit var analyticsTracker: TopicRepository
    @Inject lateinit var featureDiscoveryManager: FeatureDiscoveryManager
    @Inject lateinit var dispatcher: j0_2

    private val navArgs: SingleTopicFragmentArgs by navArgs()

    /**
     * Holds the pending delayed hint so a new schedule can cancel the old one.
     */
    private var featureDiscoveryJob: Job? = null

    /**
     * Set only in render's first branch; it stays null until a state carries a topic.
     */
    private var topic: Topic? = null

    /**
     * Non-null means the child page already exists or was restored, and render then skips creating
     * another one.
     */
    private var topicFragment: Fragment? = null

    /**
     * Last known follow state; render compares it with topic.isSelected to detect a toggle.
     */
    private var following = false

    /**
     * True on every device that DeviceHelper does not report as a tablet.
     */
    val isBackNavigationDisabled: Boolean
        get() = DeviceHelper.isTablet(resources).not()

    /**
     * A publish subject passes on only events sent after subscribe, so events dispatched before
     * the view model binds are not delivered to it.
     */
    private val events: EventRelay<SingleTopicEvent> = publishSubject<SingleTopicEvent>()

    fun dispatchEvent(event: SingleTopicEvent) {
        events.onNext(event)
    }

    override fun subscribe(eventCallback: Observer<in SingleTopicEvent>): EventSubscription = events.subscribe(eventCallback)

    init {
        EventRegistry.register(this)
    }

    override fun showFollowTutorial(): Boolean {
        // When the menu item view is missing, the case is reported to the logger and the tutorial
        // is not shown.
        if (isMenuItemMissing()) {
            Logger.logger.report(
                MenuItemNotFoundException(
                    "Could not find menu item view",
                ),
            )
            return false
        }
        return FollowTutorialHelper.show(requireActivity(), binding.btnFollow)
    }

    /**
     * Clears the activity's support action bar before the view is destroyed.
     */
    override fun onDestroyView() {
        (activity as AppCompatActivity).setSupportActionBar(null)
        super.onDestroyView()
    }

    fun observeLogin(fragment: Fragment?, lifecycle: Lifecycle, callback: LoginListener) {
        loginDelegate.register(fragment, lifecycle, callback)
    }

    fun observeBackPress(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        onBackPressedDelegate.register(activity, lifecycle, onBackPressed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate against the fragment lifecycle, not the view lifecycle, so the
        // callback spans view re-creation. A successful login sends FollowClicked again so the
        // follow action runs once the user is signed in.
        observeLogin(
            this, lifecycle,
            object : LoginListener {
                override fun onLoginError(authException: AuthException) {
                    AuthErrorPresenter.showAuthError(authException, binding.root, requireActivity())
                }

                override fun onLoginSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
                    dispatchEvent(SingleTopicEvent.FollowClicked)
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the calls below, because they dispatch events that reach the view model
        // only after it has subscribed.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupViews(navArgs.activityTitle)
        setupWindowInsets()
        scheduleFeatureDiscovery()
        // A null bundle means a fresh start, so the opening intent is checked once. After
        // re-creation the restored child page is looked up by tag instead, so render does not add
        // a duplicate.
        if (savedInstanceState == null) {
            handleInitialIntent()
        } else {
            findTopicFragment(navArgs.topicKey)
        }
    }

    private fun handleInitialIntent() {
        val intent = requireActivity().intent
        // Opened is sent only when the activity was launched by a topic intent. Other launches
        // send no open event here.
        if (UrlBuilder.isTopicIntent(intent)) {
            dispatchEvent(SingleTopicEvent.Opened(OpenSource.TOPIC_OPENED))
        }
    }

    private fun createTopicFragment(topic: Topic): Fragment {
        // Topics here are all article topics (Topic.Type has no podcast type), so each shows its
        // teaser page; a topic names no subscription of its own.
        return TopicFragment.newInstance(topic.id, false)
    }

    /**
     * The lookup succeeds only when topicKey equals the topic id that showTopicFragment used for
     * the tag.
     */
    private fun findTopicFragment(topicKey: String) {
        topicFragment = childFragmentManager.findFragmentByTag(
            fragmentTag(topicKey),
        )
    }

    /**
     * For example, key "abc" gives "SingleTopicFragment_abc".
     */
    private fun fragmentTag(topicKey: String): String = "${TAG}_$topicKey"

    private fun showAddTopicFeatureDiscovery() {
        val args = FeatureDiscoveryArgs.bundleFor(topic)
        featureDiscoveryManager.show(this, FeatureDiscoveryId.ADD_TOPIC.featureId, args)
    }

    // Restarts the delayed add-topic hint, dropping any pending one.
    private fun scheduleFeatureDiscovery() {
        // Runs on lifecycleScope, so a destroyed fragment also cancels the hint. After 1000 ms it
        // asks the manager to show the add-topic hint for the current topic.
        featureDiscoveryJob?.cancel()
        featureDiscoveryJob = lifecycleScope.launch {
            delay(1000L)
            showAddTopicFeatureDiscovery()
        }
    }

    /**
     * The scroll position is sent before popping, while this fragment's manager and nav args are
     * still available.
     */
    private fun closeTopicDetail() {
        requireActivity().overridePendingTransition(
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right,
        )
        sendScrollPosition()
        findNavController().popBackStack()
    }

    private fun onFollowChanged(isAuthor: Boolean) {
        showFollowSnackbar(isAuthor)
        updateFollowButton()
    }

    // Hands the teaser scroll position back to the opening screen when no child screen is stacked.
    private fun sendScrollPosition() {
        // Result key "teaserScrollPositionRequest" with "topicScrollPosition" set to
        // navArgs.position, posted on the activity's fragment manager.
        if (childFragmentManager.backStackEntryCount <= 0) {
            requireActivity().supportFragmentManager.setFragmentResult(
                "teaserScrollPositionRequest",
                bundleOf("topicScrollPosition" to navArgs.position),
            )
        }
    }

    private fun setupWindowInsets() {
        EdgeToEdgeHelper.applyInsets(
            activity = requireActivity(),
            listener = EdgeToEdgeHelper.Listener.ForActivity(requireActivity()),
        )
    }

    /**
     * The back button and the system back press both go through closeTopicDetail, so both paths
     * send the scroll position. updateFollowButton runs first to set the initial label from
     * following.
     */
    private fun setupViews(topicName: String) {
        updateFollowButton()

        binding.ivBack.setOnClickListener {
            closeTopicDetail()
        }

        binding.tvTitle.text = topicName
        observeBackPress(activity, lifecycle) {
            closeTopicDetail()
        }
        binding.btnFollow.setOnClickListener {
            dispatchEvent(SingleTopicEvent.FollowClicked)
        }
    }

    private fun showTopicFragment(topic: Topic) {
        val fragment: Fragment = createTopicFragment(topic)
        // The transaction is committed only when the fragment is at least STARTED. topicFragment
        // is assigned either way, so render's creation branch will not run again for this view.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.flTopicDetail, fragment, fragmentTag(topic.id))
                .commit()
        }
        topicFragment = fragment
    }

    /**
     * following already holds the new value, so true means the topic was just followed. For
     * example, following true and isAuthor false pick snackbar_topic_added.
     */
    private fun showFollowSnackbar(isAuthor: Boolean) {
        val message = when {
            following -> {
                if (isAuthor) {
                    getString(CommonR.string.snackbar_author_added)
                } else {
                    getString(CommonR.string.snackbar_topic_added)
                }
            }
            else -> {
                if (isAuthor) {
                    getString(CommonR.string.snackbar_author_removed)
                } else {
                    getString(CommonR.string.snackbar_topic_removed)
                }
            }
        }
        SnackbarHelper.showMessage(binding.root, message)
    }

    override fun accept(value: SingleTopicState) {
        render(value)
    }

    /**
     * The first branch runs once, when no child page exists and a topic has loaded. It stores the
     * topic, refreshes the options menu, adds the page and syncs following without a snackbar.
     * Later states with a different isSelected take the second branch. For example, following
     * false with isSelected true on id "author_7" sets following to true and shows
     * snackbar_author_added. A null topic or an unchanged selection does nothing.
     */
    fun render(model: SingleTopicState) {
        val topic = model.topic
        when {
            (topicFragment == null && topic != null) -> {
                this.topic = topic
                requireActivity().invalidateOptionsMenu()
                showTopicFragment(topic)
                following = topic.isSelected
                updateFollowButton()
            }
            topic != null && following != topic.isSelected -> {
                following = topic.isSelected
                onFollowChanged(topic.id.startsWith("author_"))
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * SignInRequired and NavigateToSignIn both cast the activity to the navigation host before
     * starting an Sso flow.
     */
    fun handleSideEffect(sideEffect: SingleTopicSideEffect) {
        when (sideEffect) {
            SingleTopicSideEffect.LoadingError -> {
                SnackbarHelper.showError(binding.root, getString(R.string.snackbar_topic_loading_error))
            }
            SingleTopicSideEffect.SignInRequired -> {
                (requireActivity() as ToFlowNavigatable).navigate(
                    NavigationRequests.Sso(SsoEventOrigin.Topics(Trigger.Screen)),
                )
            }
            is SingleTopicSideEffect.NavigateToSignIn -> navigateToSignIn(sideEffect.email)
        }
    }

    /**
     * Starts sign-in from the edit origin and passes the new account's email as the entry.
     */
    private fun navigateToSignIn(email: String) {
        (requireActivity() as ToFlowNavigatable).navigate(
            NavigationRequests.Sso(
                SsoEventOrigin.Edit(trigger = Trigger.Edit),
                entry = AuthEntry.AccountCreated(email),
            ),
        )
    }

    /**
     * Reads the label from following, so callers must update following first.
     */
    private fun updateFollowButton() {
        val text = resources.getString(
            if (following) R.string.single_topic_menu_unfollow else R.string.single_topic_menu_follow,
        )
        binding.btnFollow.text = text
    }

    companion object {
        /**
         * Prefix for the child page tag built by fragmentTag.
         */
        private val TAG: String = SingleTopicFragment::class.java.simpleName
    }
}

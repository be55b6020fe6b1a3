/*
 * Runs the account screen. It draws each MyAccountStore.State it is given, turns clicks and switch
 * changes into MyAccountEvent values, and acts on MyAccountStore.SideEffect commands. Events go
 * out through eventSubject to whoever subscribes. onCreate registers the permission launcher and
 * the login callback before any view exists. onViewCreated then ties the view model to the view
 * lifecycle, wires the listeners and fills the premium card. The loggedIn field is written by the
 * three header states and read by the login button and the premium card, so the order of renders
 * and card updates decides which texts appear.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.AuthErrorPresenter
import app.ui.ScrollPositionViewModel
import authflow.AuthFlow
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.bumptech.glide.Glide
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.sharedui.delegate.LoginDelegate
import flavor.FlavorConfig
import consent.ConsentHost
import app.deeplink.DeepLink
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import login.LoginCallback
import navigation.NavFlow
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import sc.NotificationsRepository
import share.ShareHelper
import share.ShareSheet
import subject.Subject
import subject.createPublishSubject
import subscription.SubscriptionRepository
import fg.ThemeUtil
import com.arkivanov.mvikotlin.core.view.ViewRenderer as Renderer
import viewcontract.Subscribable
import viewbinding.viewBinding
import views.hide
import views.show

/**
 * Both a renderer of store state and a source of events: state flows in through render, and user
 * actions flow out through subscribe and dispatchEvent.
 */
class MyAccountFragment :
    BaseFragment(R.layout.fragment_my_account),
    Renderer<MyAccountStore.State>,
    Subscribable<MyAccountEvent> {

    @Inject
    lateinit var notificationRepository: NotificationsRepository

    /**
     * Only showLoggedInState and showAccountDeletedState set this to true, and only
     * showLoggedOutState sets it to false. On a fresh instance it is still false when
     * onViewCreated first calls updatePremiumCard.
     */
    private var loggedIn: Boolean = false
    /**
     * Assigned once in onCreate, because activity result launchers must be registered before the
     * fragment is started and cannot be created later in a click handler.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private val loginDelegate = LoginDelegate()
    private val binding by viewBinding(FragmentMyAccountBinding::bind)

    private val myAccountViewModel: MyAccountViewModel by viewModels()
    private val scrollViewModel: ScrollPositionViewModel by activityViewModels()
    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var umpNavigation: ConsentHost

    @Inject
    lateinit var flavorConfig: FlavorConfig

    /**
     * Every dispatchEvent call goes through this subject to the observers that were handed to
     * subscribe.
     */
    private val eventSubject: Subject<MyAccountEvent> = createPublishSubject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result only sets the switch. A changed isChecked fires the checked-change listener,
        // so a grant or denial that flips the switch also emits NotificationSwitch. The callback
        // reads binding, so it relies on the view being present when the result arrives.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                binding.accountSection.switchNotifications.isChecked = granted
            }

        // Registered through loginDelegate with the fragment lifecycle. Success needs no action
        // here, while errors are shown over the root view.
        attachAuthCallback(this, lifecycle, object : LoginCallback {
            override fun onLoginSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
            }

            override fun onLoginError(authException: AuthException) {
                AuthErrorPresenter.showAuthError(authException, binding.root, requireActivity())
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from the settings screen or from the
        // subscription and login flows.
        dispatchEvent(MyAccountEvent.Resume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the view model to the view's lifecycle, not the fragment's, because the view can
        // be torn down and rebuilt while this fragment instance lives on.
        myAccountViewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        initAuthFlow()
        bindClickListeners()
        // Fills the premium card before any state has been rendered, so the description uses the
        // current value of loggedIn.
        updatePremiumCard()
        // A null position means nothing was saved, and no scroll happens. Otherwise the scroll
        // runs from a coroutine on lifecycleScope.
        scrollViewModel.getSettingsScrollPosition()?.let { value ->
            lifecycleScope.launch {
                binding.scrollView.scrollTo(0, value)
            }
        }
    }

    private fun bindClickListeners() {
        binding.btnLogin.setOnClickListener {
            // In the account-deleted state loggedIn is true, so this button sends LogoutPrimary
            // there too.
            if (loggedIn) {
                dispatchEvent(MyAccountEvent.LogoutPrimary)
            } else {
                dispatchEvent(MyAccountEvent.Login)
            }
        }

        binding.premiumCard.btnPremium.setOnClickListener {
            // Asks the repository at click time rather than using a value from the rendered state.
            if (subscriptionRepository.hasActiveSubscription())
                dispatchEvent(MyAccountEvent.ManagePremium)
            else
                dispatchEvent(MyAccountEvent.PremiumSettings(SubscriptionTrigger.SETTINGS))
        }

        binding.premiumCard.btnAlreadyPremiumMember.setOnClickListener {
            dispatchEvent(MyAccountEvent.UsePremium)
        }

        binding.accountSection.btnLogout.setOnClickListener {
            dispatchEvent(MyAccountEvent.Logout)
        }

        binding.accountSection.btnSecondRow.setOnClickListener {
            dispatchEvent(MyAccountEvent.SecondRow)
        }

        // Tapping the row toggles the switch, and the listener below then emits the event. A row
        // tap and a switch tap therefore each produce exactly one NotificationSwitch.
        binding.accountSection.rowNotifications.setOnClickListener {
            binding.accountSection.switchNotifications.toggle()
        }

        // This also fires when render or a side effect sets isChecked to a different value. For
        // example, if the state says true while the switch shows false, rendering emits
        // NotificationSwitch(true).
        binding.accountSection.switchNotifications.setOnCheckedChangeListener { _, isChecked ->
            dispatchEvent(MyAccountEvent.NotificationSwitch(isChecked))
        }

        binding.accountSection.btnShareAccount.setOnClickListener {
            // A new ShareSheet is built around the current activity on every click.
            dispatchEvent(MyAccountEvent.ShareAccount(ShareSheet(requireActivity())))
        }

        binding.aboutSection.btnShareApp.setOnClickListener {
            // The share text is formatted with this app's package name.
            dispatchEvent(
                MyAccountEvent.ShareApp(
                    getString(R.string.share_app_text, requireActivity().packageName)
                )
            )
        }

        binding.aboutSection.btnRateApp.setOnClickListener {
            dispatchEvent(MyAccountEvent.Rate)
        }

        binding.aboutSection.btnHelp.setOnClickListener {
            dispatchEvent(MyAccountEvent.Help)
        }

        binding.aboutSection.btnPrivacy.setOnClickListener {
            dispatchEvent(MyAccountEvent.Privacy)
        }
        binding.aboutSection.btnAiNotice.setOnClickListener {
            dispatchEvent(MyAccountEvent.AiNotice)
        }


        binding.aboutSection.btnTerms.setOnClickListener {
            dispatchEvent(MyAccountEvent.Terms)
        }

        binding.supportSection.btnContact.setOnClickListener {
            dispatchEvent(MyAccountEvent.Contact)
        }
    }

    private fun requestNotificationPermission() {
        // Does something only on API 33 and up, where POST_NOTIFICATIONS is a runtime permission,
        // and only while ThemeUtil.isEnabled returns false for the activity. If a rationale is due
        // or the repository reports enabled, the system dialog is launched. Otherwise the app's
        // settings are opened, because shouldShowRequestPermissionRationale also returns false
        // once the user has denied for good.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!ThemeUtil.isEnabled(requireActivity())) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) || notificationRepository.isEnabled) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    notificationRepository.openSettings(requireActivity())
                }
            }
        }
    }

    private fun updatePremiumCard() {
        // With subscriptions turned off, the whole card is hidden and no texts are set.
        if (flavorConfig.isSubscriptionEnabled()) {
            val title: String
            val button: String?
            val description: String
            val isSubscribed = subscriptionRepository.hasActiveSubscription()
            // The subscribed and unsubscribed cases change only the labels. Whether
            // btnAlreadyPremiumMember is visible is decided by the header state methods.
            if (isSubscribed) {
                title = resources.getString(R.string.settings_premium_manage)
                button = resources.getString(R.string.settings_premium_use_premium)
                // Example: subscribed and logged in gives the after-login description, while
                // subscribed and logged out gives the plain use-premium description.
                description = if (loggedIn)
                    resources.getString(R.string.settings_premium_use_premium_desc_after_login)
                else
                    resources.getString(R.string.settings_premium_use_premium_desc)
            } else {
                title = resources.getString(R.string.settings_premium_member_text)
                button = resources.getString(R.string.settings_already_premium_text)
                description = resources.getString(R.string.settings_already_premium_desc)
            }
            binding.premiumCard.btnPremium.text = title
            binding.premiumCard.btnAlreadyPremiumMember.text = button
            binding.premiumCard.tvPremiumDescription.text = description
            binding.premiumCard.root.show()
        } else {
            binding.premiumCard.root.hide()
        }
    }

    private fun initAuthFlow() {
        // Started with the hosting activity every time the view is created.
        AuthFlow.start(requireActivity(), AuthFlow.Config.Activity(requireActivity()))
    }

    /**
     * Called both from render and from the ApiEndpoint side effect. It is the only place here that
     * makes llExtras visible.
     */
    private fun showApiEndpoint(apiEndPoint: String) {
        binding.supportSection.tvApiEndpoint.text = apiEndPoint
        binding.llExtras.visibility = View.VISIBLE
    }

    /**
     * Exactly one of the three headers ends up visible after each state method runs. Here that is
     * the logged-in header.
     */
    private fun showLoggedInState(userInfo: UserInfo) {
        loggedIn = true
        binding.accountSection.btnLogout.visibility = View.VISIBLE
        binding.btnLogin.text = resources.getString(R.string.myaccount_logout)
        binding.premiumCard.btnAlreadyPremiumMember.hide()

        with(binding.loggedInHeader) {
            title.text = userInfo.name
            accountsRecyclerView.setAccounts(userInfo.accounts)
            // A null or empty avatar URL falls back to the default drawable. Otherwise Glide loads
            // the image circle-cropped, with the same drawable as a placeholder.
            val imageData = userInfo.avatarUrl.orEmpty()
            if (imageData.isNotEmpty()) {
                Glide
                    .with(requireActivity())
                    .load(imageData)
                    .placeholder(com.jaltevio.myaccount.R.drawable.ic_myaccount_default_avatar)
                    .circleCrop()
                    .into(avatar)
            } else {
                avatar.setImageResource(com.jaltevio.myaccount.R.drawable.ic_myaccount_default_avatar)
            }
        }
        binding.loggedOutHeader.root.hide()
        binding.deletedAccountHeader.root.hide()
        binding.loggedInHeader.root.show()
    }

    private fun showLoggedOutState() {
        loggedIn = false
        binding.accountSection.btnLogout.visibility = View.GONE
        binding.btnLogin.text = resources.getString(R.string.myaccount_login)
        binding.premiumCard.btnAlreadyPremiumMember.show()

        with(binding.loggedOutHeader) {
            avatar.setImageResource(com.jaltevio.myaccount.R.drawable.ic_myaccount_default_avatar)
            // The listener is set again on each logged-out render, replacing the previous one, so
            // repeated renders don't stack handlers.
            logInButton.setOnClickListener {
                dispatchEvent(MyAccountEvent.Login)
            }
        }
        binding.loggedInHeader.root.hide()
        binding.deletedAccountHeader.root.hide()
        binding.loggedOutHeader.root.show()
    }

    private fun showAccountDeletedState() {
        // Counts as logged in, so the top button reads logout, while the separate logout row stays
        // hidden.
        loggedIn = true
        binding.accountSection.btnLogout.visibility = View.GONE
        binding.btnLogin.text = resources.getString(R.string.myaccount_logout)
        binding.premiumCard.btnAlreadyPremiumMember.hide()

        with(binding.deletedAccountHeader) {
            manageAccountButton.setOnClickListener {
                dispatchEvent(MyAccountEvent.Manage)
            }
            closeButton.setOnClickListener {
                dispatchEvent(MyAccountEvent.Close)
            }
        }
        binding.loggedInHeader.root.hide()
        binding.loggedOutHeader.root.hide()
        binding.deletedAccountHeader.root.show()
    }

    /**
     * Changes no header, so whichever header was last shown stays on screen. It reports
     * AccountDeleted and then navigates to the deleted-account deep link.
     */
    private fun onAccountDeleted() {
        Logger.info("open deletedAccount")
        dispatchEvent(MyAccountEvent.AccountDeleted)
        navigateToDeepLink(DeepLink.DeletedAccountNotification())
    }

    private fun openManagementUri(uri: Uri?) {
        // A missing URI is ignored. If no app can handle the view intent, the error is logged
        // instead of crashing the screen.
        if (uri == null) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Logger.error(e)
        }
    }

    private fun dispatchSubscriptionTrigger(subscriptionTrigger: SubscriptionTrigger) {
        // Every subscription request coming from side effects goes through the subscription
        // navigation flow with its trigger.
        navigateToFlow(NavFlow.Subscription(subscriptionTrigger))
    }

    /*
     * Framework methods
     */

    // Subscribable
    override fun subscribe(observer: Observer<MyAccountEvent>): Disposable {
        // Each observer receives the events dispatched after it subscribes. The returned
        // Disposable ends that subscription.
        return eventSubject.subscribe(observer)
    }

    /*
     * AuthFlow helper methods
     */

    fun attachAuthCallback(
        fragment: Fragment,
        lifecycle: Lifecycle,
        callback: LoginCallback
    ) {
        // Uses the single LoginDelegate held by this fragment for the given fragment, lifecycle
        // and callback.
        loginDelegate.register(fragment, lifecycle, callback)
    }

    // Renderer
    override fun render(state: MyAccountStore.State) {
        renderState(state)
    }

    fun renderState(model: MyAccountStore.State) {
        // Only a Loaded state changes the view.
        when (model) {
            is MyAccountStore.State.Loaded -> {
                val authState = model.authState
                when (authState) {
                    is MyAccountStore.State.AuthState.LoggedIn -> showLoggedInState(authState.userInfo)
                    is MyAccountStore.State.AuthState.LoggedOut -> showLoggedOutState()
                    is MyAccountStore.State.AuthState.AccountDeleted -> showAccountDeletedState()
                    MyAccountStore.State.AuthState.DeletedAccountNavigation -> onAccountDeleted()
                }

                // Can emit NotificationSwitch through the switch listener whenever the stored
                // value differs from what is shown.
                binding.accountSection.switchNotifications.isChecked = model.notificationsEnabled
                binding.aboutSection.tvStatus.text = model.statusText
                // Any devMode other than ShowDevMode hides the extras block, so the endpoint
                // disappears again when dev mode is off.
                if (model.devMode is MyAccountStore.State.DevMode.ShowDevMode) {
                    showApiEndpoint((model.devMode as MyAccountStore.State.DevMode.ShowDevMode).endpoint)
                } else {
                    binding.llExtras.hide()
                }
            }
        }
    }

    // Handle side-effects
    fun handleSideEffect(effect: MyAccountStore.SideEffect) {
        when (effect) {
            MyAccountStore.SideEffect.OpenLogin -> {
                navigateToFlow(
                    NavFlow.Sso(
                        SsoEventOrigin.MyAccount(trigger = Trigger.Screen),
                        AuthEntry.LoginEmail
                    )
                )
            }

            // Unlike OpenLogin, this passes no AuthEntry, leaving the entry point to the SSO
            // flow's default.
            MyAccountStore.SideEffect.OpenSignIn -> navigateToFlow(NavFlow.Sso(origin = SsoEventOrigin.MyAccount(trigger = Trigger.Screen)))
            // Same origin as OpenSignIn but with the ShareSubscription trigger.
            MyAccountStore.SideEffect.OpenShareLogin ->
                navigateToFlow(NavFlow.Sso(origin = SsoEventOrigin.MyAccount(trigger = Trigger.ShareSubscription)))

            is MyAccountStore.SideEffect.AccountCreated ->
                navigateToFlow(
                    NavFlow.Sso(
                        SsoEventOrigin.MyAccount(trigger = Trigger.Screen),
                        AuthEntry.AccountCreated(effect.userInfo)
                    )
                )

            is MyAccountStore.SideEffect.ApiEndpoint -> {
                showApiEndpoint(effect.endpoint)
                // Shows the endpoint at once, then reports the choice back as an event so the
                // store can record it.
                dispatchEvent(MyAccountEvent.ApiEndpointSelected(effect.endpoint))
            }

            is MyAccountStore.SideEffect.NotificationSwitch ->
                binding.accountSection.switchNotifications.isChecked = effect.enabled

            is MyAccountStore.SideEffect.ShowShare -> {
                ShareHelper.show(requireActivity(), effect.content)
            }

            MyAccountStore.SideEffect.OpenSupport -> navigateTo(WebNavigation.supportPage())
            MyAccountStore.SideEffect.OpenFeedback -> navigateTo(WebNavigation.feedbackPage())
            MyAccountStore.SideEffect.OpenRate -> navigateTo(WebNavigation.rateAppPage())
            // Opens the consent screen through the injected ConsentHost, passing true.
            MyAccountStore.SideEffect.OpenConsent -> umpNavigation.openConsent(true)
            MyAccountStore.SideEffect.OpenAbout -> navigateTo(WebNavigation.aboutPage())
            MyAccountStore.SideEffect.OpenPrivacy -> navigateTo(WebNavigation.webContent(WebContentType.PRIVACY_POLICY))
            is MyAccountStore.SideEffect.OpenIntent -> requireActivity().startActivity(effect.intent)
            MyAccountStore.SideEffect.OpenTerms -> navigateTo(
                WebNavigation.webContent(
                    WebContentType.TERMS_AND_CONDITIONS
                )
            )

            MyAccountStore.SideEffect.OpenAiNotice -> navigateTo(
                WebNavigation.webContent(
                    WebContentType.AI_NOTICE
                )
            )

            // Reaches the system dialog or the settings screen only under the conditions checked
            // in requestNotificationPermission.
            MyAccountStore.SideEffect.RequestPermission -> requestNotificationPermission()
            is MyAccountStore.SideEffect.OpenManagement -> openManagementUri(effect.uri)
            is MyAccountStore.SideEffect.OpenSubscriptionSettings ->
                dispatchSubscriptionTrigger(effect.trigger)

            // Rebuilds the card from the repository and the current loggedIn value, for example
            // after a purchase or a change of login state.
            MyAccountStore.SideEffect.UpdatePremium -> updatePremiumCard()
        }
    }


    fun dispatchEvent(event: MyAccountEvent) {
        // Every click handler, both header buttons and the ApiEndpoint side effect send their
        // events through here.
        eventSubject.onNext(event)
    }
}

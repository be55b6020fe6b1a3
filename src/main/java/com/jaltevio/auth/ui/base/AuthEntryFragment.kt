/*
 * Runs the authentication entry screen: register, login, Google and the privacy/terms links each
 * become an AuthEntryEvent published on a subject, and the view model attached in onViewCreated
 * renders Model states back through onModelUpdate. The Initial model answers with LoadOrigin
 * carrying the origin from nav args, so ssoEventOrigin must be assigned before attach. A carousel
 * of value propositions is built from configured entitlements, opens on the page matching the
 * origin and advances five seconds after each page selection. Web content and the post-login pop
 * go through the activity's nav controller, while sign-in, subscribe and email screens go through
 * this fragment's own controller.
 */
package com.jaltevio.auth.ui.base

import adapters.ValueItemAdapter
import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentAuthEntryBinding
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.R as SharedUiR
import com.jaltevio.sharedui.delegate.LoginDelegate
import app.config.SubscriptionStatus
import app.deeplink.DeepLink
import entitlements.Entitlement
import app.ui.AuthErrorPresenter
import events.EventSource
import mvi.ModelRenderer
import app.auth.LoginActivityRepository
import authmodel.SocialNetwork
import models.ValueProposition
import com.arkivanov.mvikotlin.core.rx.Disposable as EventCancellation
import com.arkivanov.mvikotlin.core.rx.Observer
import subjects.Subject
import subjects.publishSubject
import app.reader.navigation.navigateToDeepLink
import javax.inject.Inject
import views.TextLinks
import viewbinding.viewBinding

/**
 * Entry screen of authentication, offering registration, login and social sign-in
 * alongside a carousel of value propositions.
 */
class AuthEntryFragment :
    BaseFragment(R.layout.fragment_auth_entry),
    ModelRenderer<AuthEntryContract.Model>,
    EventSource<AuthEntryEvent> {

    //region View binding and navigation
    private val binding by viewBinding(FragmentAuthEntryBinding::bind)
    //endregion

    //region Auth navigation
    private val navArgs: AuthEntryFragmentArgs by navArgs()

    /**
     * Assigned in onViewCreated from the activity's primary NavHostFragment; side effects or a
     * login success that arrive before that hit an uninitialized lateinit and throw.
     */
    private lateinit var activityNavController: NavController

    /**
     * Switches on an [SsoEventOrigin], as passed into the [AuthEntryFragment] via [navArgs]
     * and returns an integer which maps to an [Entitlement], corresponding to the value propositions'
     * which we want to present to the user on this fragment.
     */
    private fun tabIndexFor(ssoEventOrigin: SsoEventOrigin) = when (ssoEventOrigin) {
        is SsoEventOrigin.SavedArticles,
        SsoEventOrigin.GarlaTra(Trigger.SaveArticles) -> indexOfEntitlement(Entitlement.SAVE_ARTICLES)

        is SsoEventOrigin.Comments,
        SsoEventOrigin.GarlaTra(Trigger.Commenting) -> indexOfEntitlement(Entitlement.COMMENTING)

        is SsoEventOrigin.Authors,
        is SsoEventOrigin.Topics,
        is SsoEventOrigin.Edit,
        is SsoEventOrigin.LatestNews,
        is SsoEventOrigin.ArticlePrimaryTagPlacement,
        SsoEventOrigin.GarlaTra(Trigger.Personalise) -> indexOfEntitlement(Entitlement.FOLLOW_TOPICS)
        is SsoEventOrigin.Paywall -> indexOfEntitlement(Entitlement.SHARE_SUBSCRIPTION_APP)
        is SsoEventOrigin.Subscription -> indexOfEntitlement(Entitlement.SHARE_SUBSCRIPTION_APP)
        else -> 0
    }
    //endregion

    //region Model
    private val viewModel: AuthEntryViewModel by viewModels()
    //endregion

    //region MVI
    private val events: Subject<AuthEntryEvent> = publishSubject()
    /**
     * Every UI interaction goes through here, so subscribers to this subject see the full event
     * stream in the order it was dispatched.
     */
    fun dispatchEvent(event: AuthEntryEvent) = events.onNext(event)
    /**
     * Hands the subject out as the EventSource, and the returned cancellation ends only that
     * observer's subscription.
     */
    override fun subscribe(observer: Observer<in AuthEntryEvent>): EventCancellation = events.subscribe(observer)
    //endregion

    //region App Container and Config
    @Inject
    lateinit var configRepository: SubscriptionStatus
    /**
     * Not used directly here; it travels as the payload of the GoogleClick event.
     */
    @Inject
    lateinit var loginActivityRepository: LoginActivityRepository
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than onViewCreated so the result from the email
        // registration screen is still received after the view is recreated.
        setFragmentResultListener("register_email_request") { _, bundle ->
            if (bundle.getInt("request_result") == RESULT_OK) {
                viewModel.onEmailRegistered()
                // The view model hears about the registration before navigation starts; the
                // double-bang throws if a success result comes without an "email" string.
                navigateToEmail(bundle.getString("email")!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindClicks also casts the grandparent fragment to AuthContainerFragment, so this screen
        // must sit two levels under that container or it fails here.
        bindClicks()
        setupTermsText(binding.tvSubscriptionTerms)
        // Must precede attach, because an Initial model can arrive and read this lateinit through
        // emitLoadOrigin.
        ssoEventOrigin = navArgs.ssoOrigin
        viewModel.attach(
            view = this@AuthEntryFragment,
            lifecycle = viewLifecycleOwner.essentyLifecycle()
        )
        // For example, a Comments origin with configured entitlements [FOLLOW_TOPICS, COMMENTING]
        // opens on page 1.
        setupViewPager(
            initialPosition = tabIndexFor(ssoEventOrigin)
        )
        activityNavController =
            (requireActivity().supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        // Runs after setupViewPager so the pager already has its inner RecyclerView child.
        disableNestedScrolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Auto-scroll runnables posted with postDelayed carry message code 0, so this drops a
        // pending carousel advance that would otherwise touch the released binding.
        handler.removeMessages(0)
    }
    //endregion

    //region Origin
    private lateinit var ssoEventOrigin: SsoEventOrigin

    private fun emitLoadOrigin() {
        dispatchEvent(AuthEntryEvent.LoadOrigin(ssoEventOrigin))
    }

    /**
     * indexOfFirst gives -1 when the entitlement was filtered out or never configured, and that
     * falls back to the first page; this also forces the lazy list on first use.
     */
    private fun indexOfEntitlement(paywallReason: Entitlement): Int {
        return entitlementItems.indexOfFirst { it.entitlement == paywallReason }.takeIf { it != -1 } ?: 0
    }
    //endregion

    //region Model handling
    override fun onModelUpdate(model: AuthEntryContract.Model) {
        when (model) {
            // Initial is the only state that sends an event back, asking the view model to load
            // data for the stored origin.
            AuthEntryContract.Model.Initial -> emitLoadOrigin()
            is AuthEntryContract.Model.SocialNetworks -> showSocialNetworks(model.socialNetworks)
            is AuthEntryContract.Model.Error -> showError(model.exception)
            is AuthEntryContract.Model.LoginSuccess -> handleLoginSuccess(model.userInfo, model.shouldPopBackstack)
        }
    }

    /**
     * A null userInfo skips the SSO hand-off entirely, and the pop happens independently of it on
     * the activity-level controller.
     */
    private fun handleLoginSuccess(userInfo: UserInfo?, shouldPopBackstack: Boolean) {
        userInfo?.let {
            showSsoLogin(parentFragment?.parentFragment as AuthContainerFragment, userInfo, navArgs.ssoOrigin)
        }
        if (shouldPopBackstack) {
            val navHostFragment = requireActivity().supportFragmentManager.primaryNavigationFragment as NavHostFragment
            activityNavController.popBackStack()
        }
    }
    //endregion

    //region Side effects
    fun handleSideEffect(sideEffect: AuthEntryContract.Effect) {
        // Privacy and terms open as deep links on the activity controller, leaving this flow;
        // sign-in and subscribe stay inside the auth graph and forward the original origin.
        when (sideEffect) {
            AuthEntryContract.Effect.ShowPrivacy -> activityNavController.navigateToDeepLink(
                DeepLink.WebContent2(WebContentType.PRIVACY_POLICY)
            )

            AuthEntryContract.Effect.ShowTerms ->
                activityNavController.navigateToDeepLink(
                    DeepLink.WebContent2(WebContentType.TERMS_AND_CONDITIONS)
                )

            is AuthEntryContract.Effect.NavigateToSignIn -> this.findNavController().navigate(
                AuthEntryDirections.toSignIn(navArgs.ssoOrigin, true)
            )

            is AuthEntryContract.Effect.NavigateToSubscribe -> this.findNavController().navigate(
                AuthEntryDirections.toSubscribe(navArgs.ssoOrigin)
            )
        }
    }
    //endregion

    //region Value propositions
    private val entitlementItems: List<ValueProposition> by lazy {
        // Keeps only Entitlement products, in config order, and that order fixes page indices for
        // both tabIndexFor and the carousel; the list can be empty.
        configRepository.products.filterIsInstance<Entitlement>().mapNotNull {
            when (it) {
                Entitlement.FOLLOW_TOPICS -> ValueProposition(
                    title = getString(R.string.value_proposition_register_title_personalise),
                    subtitle = getString(R.string.value_proposition_register_subtitle_personalise),
                    icon = SharedUiR.drawable.ic_header_exclusive_offers,
                    entitlement = it
                )

                Entitlement.SAVE_ARTICLES -> ValueProposition(
                    title = getString(R.string.value_proposition_register_title_read_later),
                    subtitle = getString(R.string.value_proposition_register_subtitle_read_later),
                    icon = SharedUiR.drawable.ic_header_saved_articles,
                    entitlement = it
                )

                Entitlement.COMMENTING -> ValueProposition(
                    title = getString(R.string.value_proposition_register_title_commenting),
                    subtitle = getString(R.string.value_proposition_register_subtitle_commenting),
                    icon = R.drawable.ic_value_comment,
                    entitlement = it
                )

                Entitlement.SHARE_SUBSCRIPTION_APP -> ValueProposition(
                    title = getString(R.string.value_proposition_register_title_share_app),
                    subtitle = getString(R.string.value_proposition_register_subtitle_share_app),
                    icon = SharedUiR.drawable.ic_premium_header,
                    entitlement = it
                )

                // Web sharing has no card, so mapNotNull drops it from the pager.
                Entitlement.SHARE_SUBSCRIPTION_WEB -> null
            }
        }
    }

    /**
     * Callers pass a page index from tabIndexFor, so it always falls inside entitlementItems or is
     * 0.
     */
    private fun setupViewPager(initialPosition: Int) {
        binding.vpValues.adapter =
            ValueItemAdapter(entitlementItems, R.layout.view_value_item)
        binding.vpValues.clipChildren = false
        binding.vpValues.clipToPadding = false
        binding.vpValues.offscreenPageLimit = -1

        // Programmatic and swiped selections alike land here, so every page change restarts the
        // five-second countdown.
        binding.vpValues.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Cancelling first keeps at most one advance pending; without it, quick swipes
                // would stack several delayed advances.
                handler.removeCallbacks(autoScrollRunnable)
                handler.postDelayed(autoScrollRunnable, 5000)
            }
        })

        // Selecting the start page also fires onPageSelected, which starts the first auto-scroll
        // countdown.
        binding.vpValues.setCurrentItem(initialPosition)

        // The tab configuration block sets no text, so the tabs only mirror page position.
        TabLayoutMediator(binding.tabs, binding.vpValues) { _, _ -> }.attach()
    }

    /**
     * Bound to the main looper so the runnable can change the pager from the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoScrollRunnable = Runnable { advanceCarousel() }

    private fun advanceCarousel() {
        val current = binding.vpValues.currentItem
        // Wraps around: with three items, current 1 goes to 2, and current 2 (the lastIndex) goes
        // back to 0.
        val nextItem = if (current < entitlementItems.lastIndex) current + 1 else 0
        binding.vpValues.setCurrentItem(nextItem)
    }

    private fun disableNestedScrolling() {
        // The operator get throws if the pager has no child; the safe cast then leaves anything
        // other than a RecyclerView untouched.
        val child = binding.vpValues[0]
        val rv = child as? RecyclerView
        rv?.apply { isNestedScrollingEnabled = false }
    }
    //endregion

    //region UI Events
    private fun bindClicks() {
        // Click handlers only dispatch events; what happens next is decided by whoever observes
        // the subject.
        binding.registerButton.setOnClickListener {
            onRegisterClick()
        }
        binding.loginButton.setOnClickListener {
            onLoginClick()
        }
        (parentFragment?.parentFragment as AuthContainerFragment).hideBackArrow()
    }

    private fun onRegisterClick() {
       dispatchEvent(AuthEntryEvent.RegisterClick)
    }

    private fun onLoginClick() {
        dispatchEvent(AuthEntryEvent.LoginClick)
    }

    private val loginDelegate = LoginDelegate()

    private fun setupTermsText(textView: TextView) = with(requireContext()) {
        // Makes the privacy and terms phrases inside the text clickable
        val privacyHighlight = getString(R.string.registration_privacy_highlight)
        // Both highlight strings must appear inside the text view's text for their spans to become
        // clickable.
        val termsHighlight = getString(R.string.registration_terms_highlight)

        // Link color comes from the shared primary color, resolved against this context.
        textView.setLinkTextColor(ContextCompat.getColor(this@with, SharedUiR.color.colorPrimary))
        TextLinks.setLinks(
            textView,
            arrayOf(
                privacyHighlight to {
                    dispatchEvent(AuthEntryEvent.PrivacyClick)
                },
                termsHighlight to {
                    dispatchEvent(AuthEntryEvent.TermsClick)
                }
            ),
            false
        )
    }

    private val onBackPressedDelegate = OnBackPressedDelegate()
    //endregion

    //region Social sign in
    private fun showSocialNetworks(socialNetworks: List<SocialNetwork>?) {
        // The divider is hidden on every social-network update, whatever the list holds.
        binding.divider.isVisible = false
        // True for both a null list and an empty one, hiding the Google button in either case.
        val hasNoNetworks = socialNetworks?.isNotEmpty() != true
        if (hasNoNetworks) {
            binding.googleButton.isVisible = false
        }

        // Names are matched case-insensitively and unknown networks are ignored; a non-empty list
        // without Google leaves the button as it was.
        socialNetworks?.forEach { network ->
            when (network.name.lowercase()) {
                "google" -> {
                    binding.googleButton.isVisible = true
                    binding.googleButton.setOnClickListener { onGoogleClick() }
                }
            }
        }
    }

    private fun onGoogleClick() {
        // The repository is sent inside the event, so the receiver gets it without its own
        // injection.
        dispatchEvent(
            AuthEntryEvent.GoogleClick(loginActivityRepository)
        )
    }
    //endregion

    private fun navigateToEmail(email: String) {
        // Uses this fragment's own nav controller, carrying the registered email and the original
        // origin onward.
        this@AuthEntryFragment.findNavController().navigate(
            AuthEntryDirections.toEmail(email, navArgs.ssoOrigin)
        )
    }

    private fun showError(authException: AuthException) {
        // Errors are attached to the login button group and the host activity.
        AuthErrorPresenter.showAuthError(authException, binding.llLoginGroup, requireActivity())
    }

    fun showSsoLogin(gestureSource: Fragment?, userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
        // The grandparent container is passed in as the gesture source from handleLoginSuccess.
        loginDelegate.launchSsoLogin(gestureSource, userInfo, ssoEventOrigin)
    }
}

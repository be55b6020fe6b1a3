/*
 * Shows a paged onboarding carousel whose pages depend on which products the injected subscription
 * status reports, and advances it automatically five seconds after each page change. Next and Skip
 * clicks, back presses and the detaching of the auth screen all become OnboardingEvent values
 * pushed through one subject. OnboardingViewModel reads that subject through subscribe once
 * attachView has run in onViewCreated. State arrives through accept but draws nothing. Side
 * effects either hand control to SplashActivity or navigate to the auth destination.
 */
package com.jaltevio.main.ui.splash.onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import backgrounds.OnboardingBackgrounds
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.main.R
import com.jaltevio.main.databinding.FragmentOnboardingBinding
import com.jaltevio.main.ui.splash.SplashActivity
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingSideEffect
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingState
import com.jaltevio.sharedui.OnBackPressedDelegate
import app.config.SubscriptionStatus
import dagger.hilt.android.AndroidEntryPoint
import events.EventObserver
import events.EventSource
import feature.Feature
import javax.inject.Inject
import model.OnboardingItem
import com.arkivanov.mvikotlin.core.rx.Observer
import styling.ActivityStyler
import subjects.Subject
import subjects.publishSubject
import utils.checkInstance
import viewbinding.viewBinding

/**
 * Plays two roles for the view model: accept is its state sink, and subscribe is its event source.
 */
@AndroidEntryPoint
class OnboardingFragment :
    HiltOnboardingFragment(R.layout.fragment_onboarding),
    EventObserver<OnboardingState>,
    EventSource<OnboardingEvent> {
    private val onBackPressedDelegate = OnBackPressedDelegate()
    private val binding by viewBinding(this, FragmentOnboardingBinding::bind)
    private val viewModel by viewModels<OnboardingViewModel>()

    init {
        checkInstance(this)
    }

    /**
     * dispatchEvent writes into this subject and subscribe exposes it, so events reach the view
     * model only through this channel.
     */
    private val eventSubject: Subject<OnboardingEvent> = publishSubject()

    @Inject
    lateinit var configRepository: SubscriptionStatus

    /**
     * Bound to the main looper, so autoScrollRunnable changes the pager on the UI thread.
     */
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    // Advances the pager, wrapping back to the first page after the last one
    private val autoScrollRunnable = java.lang.Runnable {
        binding.vpValues.let {
            // The item list is rebuilt on every tick, so lastIndex reflects the current feature
            // checks. With four pages, currentItem 3 wraps to 0 and currentItem 1 moves to 2.
            val nextItem = if (it.currentItem < buildOnboardingItems().lastIndex) {
                it.currentItem + 1
            } else {
                0
            }
            it.setCurrentItem(nextItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ties the view model's binding to the view lifecycle rather than the fragment's, so it
        // follows view recreation.
        viewModel.attachView(this, viewLifecycleOwner.essentyLifecycle())
        setupBackHandling()
        setupViewPager()
        // A back press sends the same NextClick event as the Next button. It is registered against
        // the fragment lifecycle, not the view lifecycle.
        registerOnBackPressed(activity, lifecycle) { dispatchEvent(OnboardingEvent.NextClick) }
        setupClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener is in place before the auth destination reports
        // back. The key must match the one used when that result is set.
        setFragmentResultListener("authFragmentDetachedRequestKey") { _, _ ->
            dispatchEvent(OnboardingEvent.AuthFragmentDetached)
        }
    }

    private fun setupViewPager() {
        with(binding) {
            vpValues.apply {
                // The adapter keeps the list built here. The auto-scroll runnable builds its own
                // list each time to find the last index.
                adapter = OnboardingAdapter(buildOnboardingItems())

                // Turning off clipping lets page content draw beyond the pager's padding and
                // bounds.
                clipChildren = false
                clipToPadding = false

                // -1 is ViewPager2's default limit, which leaves offscreen page retention to the
                // underlying RecyclerView.
                offscreenPageLimit = -1

                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Every selection, whether by swipe or by the runnable, clears any pending
                        // advance and schedules a new one. Only one advance is ever queued, and
                        // the timer restarts from five seconds.
                        handler.removeCallbacks(autoScrollRunnable)
                        handler.postDelayed(autoScrollRunnable, 5000)
                    }
                })
            }

            // The empty configure callback leaves the tabs unlabelled, so the indicator only
            // mirrors page count and position.
            TabLayoutMediator(dotsIndicator, vpValues) { _, _ -> }.attach()
        }
    }

    /**
     * Pages appear in a fixed order: link accounts, personalised feed, save stories, commenting.
     * Only the personalised feed page is unconditional, so the list holds between one and four
     * items.
     */
    private fun buildOnboardingItems(): MutableList<OnboardingItem> = mutableListOf<OnboardingItem>().apply {
        // Only add the "Link Accounts" item when SHARE_SUBSCRIPTION_APP is available
        if (configRepository.hasProduct(Feature.SHARE_SUBSCRIPTION_APP)) {
            add(
                OnboardingItem(
                    title = getString(R.string.onboarding_item_link_accounts_title),
                    animationRes = R.raw.subs_link_lottie_animation,
                    backgroundRes = OnboardingBackgrounds().linkAccounts(),
                    description = getString(R.string.onboarding_item_link_accounts_description)
                )
            )
        }

        // Always add "Personalized Feeds"
        add(
            OnboardingItem(
                title = getString(R.string.onboarding_item_personalise_feed_title),
                animationRes = R.raw.personalise_lottie_animation,
                backgroundRes = OnboardingBackgrounds().personaliseFeed(),
                description = getString(R.string.onboarding_item_personalise_feed_description)
            )
        )

        if (configRepository.hasProduct(Feature.SAVE_ARTICLES)) {
            add(
                OnboardingItem(
                    title = getString(R.string.onboarding_item_save_stories_title),
                    animationRes = R.raw.save_article_lottie_animation,
                    backgroundRes = OnboardingBackgrounds().saveStories(),
                    description = getString(R.string.onboarding_item_save_stories_description)
                )
            )
        }

        if (configRepository.hasProduct(Feature.COMMENTING)) {
            add(
                OnboardingItem(
                    title = getString(R.string.onboarding_item_comment_title),
                    animationRes = R.raw.commenting_lottie_animation,
                    backgroundRes = OnboardingBackgrounds().comment(),
                    description = getString(R.string.onboarding_item_comment_description)
                )
            )
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            btnNext.setOnClickListener(::onNextClick)
            btnSkip.setOnClickListener(::onSkipClick)
        }
    }

    private fun onNextClick(view: View) {
        dispatchEvent(OnboardingEvent.NextClick)
    }

    private fun onSkipClick(view: View) {
        dispatchEvent(OnboardingEvent.SkipClick)
    }

    private fun setupBackHandling() {
        // This only applies the default ActivityStyler style to the host activity. Back handling
        // is set up through registerOnBackPressed.
        ActivityStyler.apply(
            requireActivity(),
            ActivityStyler.Style.Default(requireActivity())
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeMessages(0)
    }

    override fun accept(model: OnboardingState) {
        // Every state is forwarded to renderSuccess, which does nothing, so OnboardingState
        // changes leave the UI unchanged.
        renderSuccess(model)
    }

    fun registerOnBackPressed(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit
    ) {
        // The activity passed in may be null, and the delegate receives it as is.
        onBackPressedDelegate.register(activity, lifecycle, onBackPressed)
    }

    override fun subscribe(observer: Observer<OnboardingEvent>) = eventSubject.subscribe(observer)

    fun dispatchEvent(event: OnboardingEvent) {
        eventSubject.onNext(event)
    }

    fun renderSuccess(model: OnboardingState) {
        // No-op
    }

    /**
     * Each side effect maps to exactly one action. The when is exhaustive over the two cases, so
     * adding a case requires a branch here.
     */
    fun handleSideEffect(sideEffect: OnboardingSideEffect) {
        when (sideEffect) {
            OnboardingSideEffect.ProceedToMain -> proceedToMain()
            OnboardingSideEffect.NavigateToSignIn -> navigateToSignIn()
        }
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by an activity other than
     * SplashActivity.
     */
    private fun proceedToMain() {
        (requireActivity() as SplashActivity).openMain()
    }

    /**
     * Opens auth with Onboarding as the origin and the default entry. When that screen reports
     * detachment, the listener from onCreate dispatches AuthFragmentDetached.
     */
    private fun navigateToSignIn() = findNavController().navigate(
        OnboardingFragmentDirections.actionToAuth(SsoEventOrigin.Onboarding, AuthEntry.Default)
    )
}

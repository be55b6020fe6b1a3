/*
 * The onboarding store's executor. It keeps no state of its own and answers intents only with side
 * effects and published labels. Every route to the main screen goes through one helper, so
 * completion, analytics and the label always happen together.
 */
package com.jaltevio.main.ui.splash.onboarding

import app.analytics.VisibilityListener
import onboarding.OnboardingRepository
import app.auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingIntent
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingSideEffect
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingState
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Next goes on to sign-in unless the user is already signed in; Skip, and coming back from the
 * sign-in screen, go on to the main screen. The onboarding is reported shown when the store starts
 * and dismissed when it hands over to the main screen, which also marks it completed, so later
 * starts skip it.
 */
class OnboardingExecutor(
    private val userSettings: OnboardingRepository,
    private val loginRepository: LoginRepository,
    private val onboardingAnalytics: VisibilityListener,
    mainContext: CoroutineDispatcher
) : CoroutineExecutor<OnboardingIntent, Unit, OnboardingState, Any, OnboardingSideEffect>(mainContext) {

    /**
     * Runs on the store's bootstrap action, so the visibility report fires once, when the store is
     * created.
     */
    override fun executeAction(action: Unit) = onboardingAnalytics.onVisible()

    override fun executeIntent(intent: OnboardingIntent) {
        when (intent) {
            // isSignedIn is checked when the button is tapped, so a user who is already signed in
            // goes straight to the main screen.
            OnboardingIntent.Next ->
                if (loginRepository.isSignedIn()) proceedToMain() else publish(OnboardingSideEffect.NavigateToSignIn)
            // Skip and a return from sign-in take the same path, whether or not the sign-in
            // succeeded.
            OnboardingIntent.Skip,
            OnboardingIntent.AuthFragmentDetached -> proceedToMain()
        }
    }

    private fun proceedToMain() {
        // Completion is saved before the label is published, so it is recorded even if the screen
        // never handles ProceedToMain.
        userSettings.markCompleted()
        onboardingAnalytics.onHidden()
        publish(OnboardingSideEffect.ProceedToMain)
    }
}

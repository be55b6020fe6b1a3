/*
 * Checks that AuthContainerViewModel.trackSsoEvent turns each SsoEventOrigin into one
 * EngagementTrigger handed to the tracker's onTriggerSet. A recording tracker appends each trigger
 * to a list the test then compares, so repeated origins must each be recorded again rather than
 * deduplicated. A MyAccount origin's inner Trigger picks which engagement trigger is sent.
 */
package com.jaltevio.auth.ui.base

import app.analytics.EngagementTrigger
import app.analytics.LoginProvider
import app.analytics.SignUpTracker
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthContainerViewModelTest {
    /**
     * Only RecordingTracker.onTriggerSet fills this list. JUnit creates a new test object for each
     * test method, so the list starts empty in every test.
     */
    private val triggers = mutableListOf<EngagementTrigger>()
    private val viewModel = AuthContainerViewModel(RecordingTracker(triggers))

    @Test
    fun eachTrackingRecordsTheOriginsTriggerAgain() {
        viewModel.trackSsoEvent(SsoEventOrigin.Comments(Trigger.Commenting))
        viewModel.trackSsoEvent(SsoEventOrigin.Comments(Trigger.Commenting))
        viewModel.trackSsoEvent(SsoEventOrigin.Paywall)
        assertEquals(
            listOf(EngagementTrigger.COMMENTING, EngagementTrigger.COMMENTING, EngagementTrigger.PAYWALL),
            triggers
        )
    }

    @Test
    fun myAccountTriggerChoosesShareSubscriptionOrSettingsTab() {
        viewModel.trackSsoEvent(SsoEventOrigin.MyAccount(Trigger.ShareSubscription))
        viewModel.trackSsoEvent(SsoEventOrigin.MyAccount(Trigger.Screen))
        assertEquals(listOf(EngagementTrigger.SHARE_SUBSCRIPTION, EngagementTrigger.SETTINGS_TAB), triggers)
    }

    /**
     * Every other tracker callback does nothing, so the list holds only triggers, in call order.
     */
    private class RecordingTracker(private val triggers: MutableList<EngagementTrigger>) : SignUpTracker {
        override fun onSignUpOpened() = Unit
        override fun onSignUpDismissed() = Unit
        override fun onLoginError(trigger: EngagementTrigger, provider: LoginProvider, errorCode: Int) = Unit
        override fun onSignUpError(trigger: EngagementTrigger, provider: LoginProvider, errorCode: Int) = Unit
        override fun onTriggerSet(trigger: EngagementTrigger) { triggers += trigger }
        override fun onReset() = Unit
        override fun onSignUpStarted(trigger: EngagementTrigger, provider: LoginProvider) = Unit
        override fun onSignUpSucceeded(trigger: EngagementTrigger, provider: LoginProvider) = Unit
        override fun onCompleted() = Unit
        override fun onSignUpCancelled() = Unit
        override fun onSignUpPrompted() = Unit
        override fun onDismissed() = Unit
    }
}

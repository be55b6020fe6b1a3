/*
 * Drives LoginEmailExecutor on its own, without a store, through hand-written Executor.Callbacks
 * that record messages and labels. The executor signs in with a LoginRadiusLoginRepository over an
 * AuthenticationAPI in which the test registers users, so afterwards the test can inspect the
 * repository's signed-in flag and access token. Unconfined dispatchers let executeIntent finish
 * its work before returning. A RecordingTracker logs started and error events as text lines.
 */
package com.jaltevio.auth.ui.loginemail

import app.analytics.EngagementTrigger
import app.analytics.LoginProvider
import app.analytics.SignUpTracker
import app.auth.LoginRadiusLoginActivityRepository
import app.auth.LoginRadiusLoginRepository
import app.auth.TestInstallationStore
import com.arkivanov.mvikotlin.core.store.Executor
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginEmailExecutorTest {
    private val api = AuthenticationAPI()
    private val loginRepository = LoginRadiusLoginRepository(api, TestInstallationStore("install-1"))
    private val loginActivityRepository = LoginRadiusLoginActivityRepository(api)
    private val tracked = mutableListOf<String>()
    /**
     * Executor messages, of the TopicRepository type the Callbacks declare, in send order.
     */
    private val messages = mutableListOf<TopicRepository>()
    private val labels = mutableListOf<LoginEmailContract.SideEffect>()
    private val origin = SsoEventOrigin.Comments(Trigger.Commenting)

    /**
     * init must run before executeIntent. The callbacks' state stays fixed at Loading because no
     * reducer runs here.
     */
    private val executor = LoginEmailExecutor(RecordingTracker(tracked), loginRepository, Dispatchers.Unconfined, Dispatchers.Unconfined).apply {
        init(object : Executor.Callbacks<LoginEmailContract.ViewState, TopicRepository, Unit, LoginEmailContract.SideEffect> {
            override val state: LoginEmailContract.ViewState = LoginEmailContract.ViewState.Loading
            override fun onMessage(message: TopicRepository) { messages += message }
            override fun onAction(action: Unit) = Unit
            override fun onLabel(label: LoginEmailContract.SideEffect) { labels += label }
        })
    }

    /**
     * Every login uses the same comments origin and loginActivityRepository, so tracked events
     * carry COMMENTING as trigger and EMAIL as provider.
     */
    private fun login(email: String, password: String) =
        executor.executeIntent(LoginEmailContract.Intent.Login(email, password, origin, loginActivityRepository))

    @Test
    fun emailLoginSignsTheUserInAndReportsSuccess() {
        // register returns the new user's uid, which the expected UserInfo reuses, so the test
        // does not depend on how ids are made.
        val uid = api.register("reader@example.com", "secret1", "Ann Reader")

        login("reader@example.com", "secret1")

        assertEquals(listOf(LoginEmailContract.SideEffect.ShowSsoLoading), labels)
        val info = UserInfo(uid, "Ann Reader", null, listOf("reader@example.com"))
        assertEquals(listOf(TopicRepository.LoginSucceeded(info)), messages)
        assertTrue(loginRepository.isSignedIn())
        assertTrue(loginRepository.getAccessToken().isNotEmpty())
        assertEquals(listOf("started COMMENTING EMAIL"), tracked)
    }

    @Test
    fun wrongPasswordFailsWithTheServiceErrorAndStoresNoTokens() {
        api.register("reader@example.com", "secret1", "Ann Reader")

        login("reader@example.com", "wrong")

        // ShowSsoLoading is published before the outcome is known, so it appears on failure too.
        assertEquals(listOf(LoginEmailContract.SideEffect.ShowSsoLoading), labels)
        val failed = messages.single() as TopicRepository.LoginFailed
        // The error code and message come from the API's rejection, and the same code 1200 reaches
        // the tracker's onLoginError.
        assertEquals(1200, failed.exception.errorCode)
        assertEquals("The password is invalid", failed.exception.errorMessage)
        assertFalse(loginRepository.isSignedIn())
        assertEquals("", loginRepository.getAccessToken())
        assertEquals(listOf("error COMMENTING EMAIL 1200"), tracked)
    }

    @Test
    fun appliedParamsPrefillAndKeepTheirRememberMeFlag() {
        // The password is empty; only the email and the rememberMe flag are expected in the
        // message.
        executor.executeIntent(LoginEmailContract.Intent.ApplyLoginParams(LoginParams("old@example.com", "", rememberMe = true)))

        assertEquals(listOf(TopicRepository.LoginParamsApplied("old@example.com", true)), messages)
    }

    /**
     * Records only onSignUpStarted and onLoginError as text lines. Every other callback does
     * nothing, so a success adds no further event.
     */
    private class RecordingTracker(private val events: MutableList<String>) : SignUpTracker {
        override fun onSignUpOpened() = Unit
        override fun onSignUpDismissed() = Unit
        override fun onLoginError(trigger: EngagementTrigger, provider: LoginProvider, errorCode: Int) { events += "error $trigger $provider $errorCode" }
        override fun onSignUpError(trigger: EngagementTrigger, provider: LoginProvider, errorCode: Int) = Unit
        override fun onTriggerSet(trigger: EngagementTrigger) = Unit
        override fun onReset() = Unit
        override fun onSignUpStarted(trigger: EngagementTrigger, provider: LoginProvider) { events += "started $trigger $provider" }
        override fun onSignUpSucceeded(trigger: EngagementTrigger, provider: LoginProvider) = Unit
        override fun onCompleted() = Unit
        override fun onSignUpCancelled() = Unit
        override fun onSignUpPrompted() = Unit
        override fun onDismissed() = Unit
    }
}

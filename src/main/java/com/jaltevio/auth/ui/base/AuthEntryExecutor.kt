/*
 * Turns auth-entry intents into one-off AuthEntryAction labels or AuthEntryUpdate messages for an
 * MVIKotlin store. Init, Retry, Dismiss and Resume are only republished as labels.
 * ObserveSocialLogin records the SSO origin, subscribes to the shared LoginEvents stream and loads
 * the available social providers. EmailRegisterResult fetches the current user. Repository calls
 * run on ioContext, and every resulting update is sent back through dispatchOnMainContext so the
 * store always receives messages on mainContext.
 */
package com.jaltevio.auth.ui.base

import app.analytics.LoginProvider
import app.analytics.SignUpTracker
import app.analytics.toAnalyticsOrigin
import app.auth.LoginActivityRepository
import app.auth.LoginRepository
import app.auth.SocialNetworkProvider
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryAction
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import social.SocialLoginProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import login.LoginEvent
import login.LoginEvents

internal class AuthEntryExecutor(
    private val socialProvidersRepository: SocialNetworkProvider,
    private val loginRepository: LoginRepository,
    private val analyticsTracker: SignUpTracker,
    private val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<AuthEntryIntent, Any, AuthEntryState, AuthEntryUpdate, AuthEntryAction>(mainContext) {

    /**
     * Every update goes through here so that dispatch runs on mainContext, even when the caller is
     * still inside withContext(ioContext).
     */
    private suspend fun dispatchOnMainContext(update: AuthEntryUpdate) {
        withContext(mainContext) { dispatch(update) }
    }

    /**
     * Four intents only publish a label and leave state unchanged. The other three start
     * repository or analytics work.
     */
    override fun executeIntent(intent: AuthEntryIntent) {
        when (intent) {
            AuthEntryIntent.Init -> {
                publish(AuthEntryAction.Initial)
            }
            is AuthEntryIntent.RecordGoogleLogin -> {
                recordGoogleLoginActivity(intent.repository)
            }
            AuthEntryIntent.Retry -> {
                publish(AuthEntryAction.Retry)
            }
            AuthEntryIntent.Dismiss -> {
                publish(AuthEntryAction.Dismiss)
            }
            AuthEntryIntent.Resume -> {
                publish(AuthEntryAction.Resume)
            }
            is AuthEntryIntent.ObserveSocialLogin -> {
                observeSocialLogin(intent.origin)
            }
            AuthEntryIntent.EmailRegisterResult -> {
                onEmailRegisterResult()
            }
        }
    }

    /**
     * The origin is stored before subscribing. Each call launches another collector that lives as
     * long as scope, and each collector reports against the origin captured here.
     */
    private fun observeSocialLogin(origin: SsoEventOrigin) {
        loginRepository.trackSsoOrigin(origin)

        scope.launch {
            LoginEvents.events()
                .filter { it is LoginEvent.SocialLogin }
                .collectLatest {
                    when (it) {
                        is LoginEvent.SocialLogin.Success -> reportSocialLoginSuccess(it.userInfo, origin)
                        is LoginEvent.SocialLogin.Failure -> reportSocialLoginFailure(it.error as AuthException, origin)
                        else -> {}
                    }
                }
        }
        // Provider loading is launched separately, right after the collector, and does not wait
        // for any login event.
        setupSocialButtons()
    }

    /**
     * Only an Ok result produces an update, with shouldPopBackstack false. An Err is dropped
     * silently, so the state stays as it was.
     */
    private fun onEmailRegisterResult() {
        scope.launch {
            withContext(ioContext) {
                loginRepository.getUserInfoResult().let { result ->
                    if (result is Ok) {
                        dispatchOnMainContext(AuthEntryUpdate.Success(result.value, false))
                    }
                }
            }
        }
    }

    /**
     * Analytics is recorded before the state update. The provider is always reported as GOOGLE,
     * whatever produced the failure.
     */
    private suspend fun reportSocialLoginFailure(error: AuthException, origin: SsoEventOrigin) {
        analyticsTracker.onLoginError(origin.toAnalyticsOrigin(), LoginProvider.GOOGLE, error.errorCode)
        dispatchOnMainContext(AuthEntryUpdate.Failure(error = error, isFromEmailLogin = false))
    }

    /**
     * Unlike the email path, a social success asks for the back stack to be popped.
     */
    private suspend fun reportSocialLoginSuccess(userInfo: UserInfo, origin: SsoEventOrigin) {
        analyticsTracker.onSignUpStarted(origin.toAnalyticsOrigin(), LoginProvider.GOOGLE)
        dispatchOnMainContext(AuthEntryUpdate.Success(user = userInfo, shouldPopBackstack = true))
    }

    private fun recordGoogleLoginActivity(repository: LoginActivityRepository) {
        repository.recordLoginActivity(SocialLoginProvider.GOOGLE)
    }

    /**
     * Any Err becomes Providers(emptyList()), so the UI receives an empty provider list instead of
     * an error.
     */
    private fun setupSocialButtons() {
        scope.launch {
            withContext(ioContext) {
                val update = when (val availSocialProviders = socialProvidersRepository.fetchSocialNetworks()) {
                    is Ok -> {
                        val providers = availSocialProviders.value
                        AuthEntryUpdate.Providers(providers)
                    }
                    is Err -> {
                        AuthEntryUpdate.Providers(emptyList())
                    }
                }
                dispatchOnMainContext(update)
            }
        }
    }
}

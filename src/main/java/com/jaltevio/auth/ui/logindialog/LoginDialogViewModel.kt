/*
 * Backs the login dialog. It starts Google or social login through navigation and turns each login
 * result into a LoginEvent on a shared flow. Results come back through one of two callbacks: the
 * shared one used by startSocialLogin only publishes, while the per-origin one built in
 * handleLoginIntent also notifies navigation, closes the dialog or tracks the error. Every event
 * goes through publish, which emits on mainContext; the Google provider lookup runs on ioContext.
 */
package com.jaltevio.auth.ui.logindialog

import analytics.Analytics
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authentication.LoginCredentials
import authentication.LoginError
import authentication.SsoProviderType
import authentication.UserInfo
import authentication.UserInfoResult
import callback.LoginCallback
import com.jaltevio.domain.model.auth.SsoEvent.SsoEventOrigin
import credentials.LoginRadiusLoginCredentials
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import navigation.AuthNavigation
import providers.SsoProvidersRepository
import social.SocialLoginCallback
import sso.SsoRepository

class LoginDialogViewModel(
    private val ssoRepository: SsoRepository,
    private val authNavigation: AuthNavigation,
    private val analytics: Analytics,
    private val ssoProvidersRepository: SsoProvidersRepository,
    private val ioContext: CoroutineDispatcher,
    private val mainContext: CoroutineDispatcher
) : ViewModel() {

    /**
     * Built with default settings (no replay, no extra buffer), so an event emitted while nothing
     * collects is lost, and emit suspends until current collectors take it.
     */
    private val eventsFlow = MutableSharedFlow<LoginEvent>()
    val events: Flow<LoginEvent>
        get() = eventsFlow

    /**
     * Unlike the per-origin callback below, this one publishes Success or Error from the result
     * alone, with no navigation or analytics.
     */
    private val loginCallback: LoginCallback = object : LoginCallback {
        override fun onResult(userInfo: UserInfoResult<UserInfo>) {
            viewModelScope.launch {
                if (userInfo.isSuccess) {
                    this@LoginDialogViewModel.publish(LoginEvent.Success(userInfo))
                } else {
                    // A failed result whose error is null publishes nothing, so collectors see no
                    // event for it.
                    userInfo.error?.let { this@LoginDialogViewModel.publish(LoginEvent.Error(it)) }
                }
            }
        }
    }

    sealed class LoginEvent {
        data class Error(val error: LoginError) : LoginEvent()
        data class Success(val userInfo: UserInfoResult<UserInfo>) : LoginEvent()
    }

    /**
     * Analytics is tracked at once on the caller's thread; only the publish is launched in
     * viewModelScope.
     */
    private fun onSocialLoginError(error: LoginError) {
        analytics.trackLoginError(error.message)
        viewModelScope.launch {
            publish(LoginEvent.Error(error))
        }
    }

    private fun onSocialLoginSuccess(
        userInfo: UserInfoResult<UserInfo>,
        origin: SsoEventOrigin
    ) {
        // Navigation is notified and the dialog closed before the Success event is launched, so
        // collectors get it after closeDialog has run.
        authNavigation.notifyLoginSuccess(userInfo, origin)
        authNavigation.closeDialog()
        viewModelScope.launch {
            publish(LoginEvent.Success(userInfo))
        }
    }

    /**
     * Saves the access and refresh tokens delivered by the social login
     * and logs the user in with the access token.
     */
    fun handleLoginIntent(
        intent: Intent?,
        ssoEventOrigin: SsoEventOrigin,
        loginCredentialsProvider: () -> LoginCredentials
    ) {
        // A null intent or a missing extra becomes an empty string, which is still saved and
        // passed to login.
        val accessHex = intent?.getStringExtra("accesstoken") ?: ""
        val refreshToken = intent?.getStringExtra("refreshtoken") ?: ""
        ssoRepository.saveTokens(accessHex, refreshToken)

        (loginCredentialsProvider() as LoginRadiusLoginCredentials).login(
            accessHex,
            createLoginCallback(ssoEventOrigin)
        )
    }

    private fun createLoginCallback(ssoEventOrigin: SsoEventOrigin) =
        object : SocialLoginCallback {
            override fun onResult(userInfo: UserInfoResult<UserInfo>) {
                if (userInfo.isSuccess) {
                    onSocialLoginSuccess(userInfo, ssoEventOrigin)
                } else {
                    // Throws NullPointerException when a failed result has no error, whereas
                    // loginCallback skips that case.
                    onSocialLoginError(userInfo.error!!)
                }
            }
        }

    /**
     * Switching to mainContext makes emit run there whatever the caller's dispatcher, such as the
     * ioContext coroutine in openGoogleSsoLogin.
     */
    private suspend fun publish(event: LoginEvent) {
        withContext(mainContext) {
            eventsFlow.emit(event)
        }
    }

    fun openGoogleSsoLogin(loginCredentialsProvider: () -> LoginCredentials) {
        // The whole block runs on ioContext, including loginCredentialsProvider and
        // openSocialLogin; runCatching turns a failed await into a failed Result instead of an
        // uncaught exception.
        viewModelScope.launch(ioContext) {
            val result =
                runCatching { ssoProvidersRepository.getSsoProvider(SsoProviderType.Google).await() }
            if (result.isSuccess) {
                val provider = result.getOrThrow()
                authNavigation.openSocialLogin(
                    ssoProvider = provider,
                    socialLoginCredentials = loginCredentialsProvider(),
                )
            } else {
                // Any lookup failure produces an error from the Builder with 0, which is tracked
                // and published like a login error.
                onSocialLoginError(LoginError.Builder(0).build())
            }
        }
    }

    fun openLoginScreen(context: Context) {
        authNavigation.openLogin(context)
    }

    /**
     * Uses the shared loginCallback, so this path only publishes the outcome, with no navigation
     * or analytics.
     */
    fun startSocialLogin(ssoEventOrigin: SsoEventOrigin) {
        authNavigation.socialLogin(loginCallback, ssoEventOrigin)
    }

    fun openRegistrationScreen(context: Context) {
        authNavigation.openRegistration(context)
    }
}

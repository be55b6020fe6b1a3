/*
 * Runs the email login flow for an MVIKotlin store. Intents arrive in executeIntent, which either
 * records prefilled login params or starts a login. A login publishes a loading side effect, then
 * on ioContext calls the activity repository, stores the returned tokens and signs in with the
 * access token. The combined result goes to analytics, then to loginRepository, and finally to the
 * store as a success or failure message dispatched on mainContext. loginParams is shared between
 * the two intents, so params applied before a login carry their rememberMe flag into it.
 */
package com.jaltevio.auth.ui.loginemail

import app.analytics.LoginProvider
import app.analytics.SignUpTracker
import app.analytics.toAnalyticsOrigin
import app.auth.LoginActivityRepository
import app.auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import logging.Logger.Companion.logError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class LoginEmailExecutor(
    private val analyticsTracker: SignUpTracker,
    private val loginRepository: LoginRepository,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<LoginEmailContract.Intent, Unit, LoginEmailContract.ViewState, TopicRepository, LoginEmailContract.SideEffect>(
    mainContext
) {
    /**
     * Set by either intent and uninitialized until the first one runs, which is why
     * createLoginParams checks isInitialized before reading it.
     */
    private lateinit var loginParams: LoginParams

    // Keeps the flag of previously applied login params, if there are any
    private fun createLoginParams(email: String, password: String) =
        LoginParams(
            email = email,
            password = password,
            rememberMe = if (::loginParams.isInitialized) loginParams.rememberMe else false
        )

    override fun executeIntent(intent: LoginEmailContract.Intent) {
        when (intent) {
            is LoginEmailContract.Intent.Login -> login(intent.email, intent.password, intent.ssoOrigin, intent.loginActivityRepository)
            is LoginEmailContract.Intent.ApplyLoginParams -> applyLoginParams(intent.loginParams)
        }
    }

    /**
     * The Ok branch turns the tokens into the signed-in result, so an Err from the login call or
     * from signInWithToken reaches the same reporting below.
     */
    private fun login(email: String, password: String, ssoEventOrigin: SsoEventOrigin, loginActivityRepository: LoginActivityRepository) {
        publish(LoginEmailContract.SideEffect.ShowSsoLoading)
        loginParams = createLoginParams(email, password)
        scope.launch(ioContext) {
            val loginResult = when (val result = loginActivityRepository.login(loginParams)) {
                is Ok -> {
                    val tokens = result.value
                    loginRepository.storeTokens(tokens.accessToken, tokens.refreshToken)
                    loginRepository.signInWithToken(tokens.accessToken)
                }
                is Err -> result
            }
            // Analytics and loginRepository see the result before any message is dispatched to the
            // store.
            onLoginResult(ssoEventOrigin, loginResult)
            loginRepository.applyUserInfoResult(loginResult, ssoEventOrigin)
            if (loginResult is Ok) {
                onSuccess(loginResult.value)
            }
            if (loginResult is Err) {
                onError(loginResult.error as AuthException)
            }
        }
    }

    private fun onError(exception: AuthException) {
        // The caller runs on ioContext, so the message is dispatched from mainContext, while the
        // error is logged at once without waiting for that dispatch.
        scope.launch(mainContext) {
            dispatch(TopicRepository.LoginFailed(exception))
        }
        logError(exception)
    }

    private fun onSuccess(info: UserInfo) {
        scope.launch(mainContext) {
            dispatch(TopicRepository.LoginSucceeded(info))
        }
    }

    private fun applyLoginParams(loginParams: LoginParams) {
        this.loginParams = loginParams
        // Runs directly from executeIntent, with no context switch.
        dispatch(TopicRepository.LoginParamsApplied(loginParams.email, loginParams.rememberMe))
    }

    /**
     * Success is tracked as a sign-up start and failure as a login error carrying the exception's
     * errorCode, both tagged with the EMAIL provider.
     */
    private fun onLoginResult(ssoEventOrigin: SsoEventOrigin, loginResult: Result<UserInfo, Throwable>) =
        when (loginResult) {
            is Ok -> {
                analyticsTracker.onSignUpStarted(ssoEventOrigin.toAnalyticsOrigin(), LoginProvider.EMAIL)
            }
            is Err -> {
                val error = loginResult.error as AuthException
                analyticsTracker.onLoginError(ssoEventOrigin.toAnalyticsOrigin(), LoginProvider.EMAIL, error.errorCode)
            }
        }

}

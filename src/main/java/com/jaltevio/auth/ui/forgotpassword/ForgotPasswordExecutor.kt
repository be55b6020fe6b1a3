/*
 * Runs the reset request on the I/O dispatcher and dispatches ForgotPasswordMessage values on the
 * main one, for the store's reducer to turn into states. It publishes no labels and takes no
 * bootstrap actions.
 */
package com.jaltevio.auth.ui.forgotpassword

import app.auth.AccountRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordIntent
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordState
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asks the account service to send the reset e-mail and reports the outcome to the reducer.
 */
class ForgotPasswordExecutor(
    private val accountRepository: AccountRepository,
    private val ioContext: CoroutineDispatcher,
    mainContext: CoroutineDispatcher
) : CoroutineExecutor<ForgotPasswordIntent, Nothing, ForgotPasswordState, ForgotPasswordMessage, Nothing>(mainContext) {

    override fun executeIntent(intent: ForgotPasswordIntent) {
        when (intent) {
            is ForgotPasswordIntent.ResetPassword -> resetPassword(intent.email)
            ForgotPasswordIntent.Dismiss -> dispatch(ForgotPasswordMessage.Dismissed)
        }
    }

    private fun resetPassword(email: String) {
        // Dispatched before the coroutine is launched, so Loading always comes before any result
        // message for the same request.
        dispatch(ForgotPasswordMessage.Loading)
        scope.launch {
            val result = withContext(ioContext) { accountRepository.sendPasswordResetEmail(email) }
            dispatch(
                when {
                    result is Ok && result.value -> ForgotPasswordMessage.Success
                    // The explicit cast is needed because Kotlin cannot smart-cast a property
                    // declared in another module, such as result.error.
                    result is Err && result.error is AuthException -> ForgotPasswordMessage.GenericError(result.error as AuthException)
                    else -> ForgotPasswordMessage.Failed
                }
            )
        }
    }
}

/*
 * Drives the verification flow as a store whose state is the current Output: it starts on the
 * initial screen, checks the token once, then navigates to a result screen or reports a failure.
 * Error dialogs and dismissal also pass through it as navigation outputs. Network work runs on
 * ioContext, while messages are dispatched on the main context.
 */
package com.jaltevio.auth.ui.accountverification

import androidx.core.os.bundleOf
import api.ErrorBody
import app.auth.AccountRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.jaltevio.auth.R
import com.jaltevio.auth.ui.accountverification.EmailVerificationStore.Output
import com.jaltevio.auth.ui.accountverification.EmailVerificationStore.Screen
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginRepository

/**
 * Verifies the link's token once the first screen shows: a reader signed in on this device sees
 * the success screen (their session picks up the verified account), anyone else the account
 * created screen; a refusal of the service goes to the screen as its error code.
 */
class EmailVerificationExecutor(
    private val ioContext: CoroutineDispatcher,
    mainContext: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val loginRepository: LoginRepository,
) : CoroutineExecutor<VerificationEvent, Unit, Output, Output, Nothing>(mainContext) {

    /**
     * The startup action sets the state to START, the same instance that executeIntent compares
     * against.
     */
    override fun executeAction(action: Unit) = dispatch(START)

    override fun executeIntent(intent: VerificationEvent) {
        // Dialog events become navigation outputs whose bundle keys are the ones showError and the
        // two-button screen read; only the two-button variant carries negativeButtonText.
        when (intent) {
            // Every screen shown sends the token again; only the first screen's starts a check.
            is VerificationEvent.Token -> if (state() == START) verify(intent.token)
            is VerificationEvent.ShowDialog -> dispatch(
                Output.Navigate(
                    Screen(
                        R.id.emailVerificationErrorWithSingleButtonFragment,
                        bundleOf("title" to intent.title, "message" to intent.message, "positiveButtonText" to intent.positiveButtonText),
                    ),
                ),
            )
            is VerificationEvent.ShowDialogWithAction -> dispatch(
                Output.Navigate(
                    Screen(
                        R.id.emailVerificationErrorWithTwoButtonsFragment,
                        bundleOf(
                            "title" to intent.title, "message" to intent.message,
                            "positiveButtonText" to intent.positiveButtonText, "negativeButtonText" to intent.negativeButtonText,
                        ),
                    ),
                ),
            )
            // Returning to START lets the next Token from the initial screen run a fresh check.
            VerificationEvent.Dismiss -> dispatch(START)
        }
    }

    private fun verify(token: String) {
        // Leaving START at once makes any Token that arrives during the request a no-op, so one
        // link is checked only once per start.
        dispatch(Output.Idle)
        scope.launch {
            val result = withContext(ioContext) { accountRepository.verifyAccount(token) }
            // Read on the main context after the request returns; this one value decides both
            // whether to reload the user and which screen follows.
            val signedIn = loginRepository.isLoggedIn()
            // The user is reloaded before navigating, and only when verification succeeded for a
            // signed-in reader.
            if (result is Ok && signedIn) withContext(ioContext) { loginRepository.loadUser() }
            // For example, Ok while signed in goes to the success screen and Ok while signed out
            // goes to the account-created screen. Any Err becomes a failure response whose body is
            // null unless the error is an AuthException.
            dispatch(
                when (result) {
                    is Ok -> Output.Navigate(Screen(if (signedIn) R.id.emailVerificationSuccessFragment else R.id.emailVerificationAccountCreatedFragment))
                    is Err -> Output.Failure.Response(
                        api.Response((result.error as? AuthException)?.let { ErrorBody(it.errorCode, it.errorMessages) }),
                    )
                },
            )
        }
    }

    private companion object {
        /**
         * Dispatching this one shared instance keeps state() == START true however Output.Navigate
         * defines equality.
         */
        val START = Output.Navigate(Screen(R.id.emailVerificationInitialFragment))
    }
}

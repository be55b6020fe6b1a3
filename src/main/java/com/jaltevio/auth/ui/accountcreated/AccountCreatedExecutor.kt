/*
 * Runs on the main dispatcher and moves only the resend request to ioContext. Its messages become
 * the screen's model directly, and one-off effects go out as labels.
 */
package com.jaltevio.auth.ui.accountcreated

import app.auth.AccountRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.jaltevio.auth.ui.accountcreated.AccountCreatedContract.Model
import com.jaltevio.auth.ui.accountcreated.AccountCreatedContract.SideEffect
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resends the verification e-mail to the new account's address, and moves the screen on once the
 * reader has gone to their e-mail.
 */
class AccountCreatedExecutor(
    private val accountRepository: AccountRepository,
    private val email: String,
    mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<AccountCreatedEvent, Nothing, Model, Model, SideEffect>(mainContext) {

    /**
     * OpenEmailApp only dispatches Loading and never publishes navigation itself; NavigateToFlow
     * is published only for AutoNavigate.
     */
    override fun executeIntent(intent: AccountCreatedEvent) {
        when (intent) {
            is AccountCreatedEvent.OpenEmailApp -> dispatch(Model.Loading)
            AccountCreatedEvent.Resend -> resend()
            AccountCreatedEvent.AutoNavigate -> publish(SideEffect.NavigateToFlow)
        }
    }

    private fun resend() {
        // The toast is published before the request starts, so it shows even if the resend then
        // fails.
        publish(SideEffect.ShowResendingToast)
        scope.launch {
            val result = withContext(ioContext) { accountRepository.resendVerification(email) }
            // Only an Err holding an AuthException becomes Error; success and any other failure
            // both reset the screen to Idle.
            dispatch(if (result is Err && result.error is AuthException) Model.Error(result.error as AuthException) else Model.Idle)
        }
    }
}

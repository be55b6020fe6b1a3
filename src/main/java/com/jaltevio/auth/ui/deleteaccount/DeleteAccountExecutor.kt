/*
 * Handles the delete-account intents. The remote call and the sign-out run on the I/O dispatcher,
 * and results are dispatched back on the main one. A success is dispatched as the Empty state and
 * also published as the Empty label. A refusal becomes Data carrying the error's message, or an
 * empty string when the message is null.
 */
package com.jaltevio.auth.ui.deleteaccount

import app.auth.AccountRepository
import app.auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountStore.State
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Deletes the signed-in account through LoginRadius once its e-mail address is confirmed, then
 * ends the session; the service's refusal becomes the state shown.
 */
class DeleteAccountExecutor(
    private val accountRepository: AccountRepository,
    private val loginRepository: LoginRepository,
    mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<State, Nothing, State, State, State>(mainContext) {

    override fun executeIntent(intent: State) {
        when (intent) {
            is State.Data -> delete(intent.value)
            // Leaving makes no remote call: Empty is echoed straight back as the state.
            State.Empty -> dispatch(State.Empty)
        }
    }

    private fun delete(confirmationEmail: String) {
        scope.launch {
            when (val result = withContext(ioContext) { accountRepository.deleteAccount(loginRepository.getAccessToken(), confirmationEmail) }) {
                is Ok -> {
                    // Sign-out completes before any state changes, so the dialog sees Empty only
                    // once the session has ended.
                    withContext(ioContext) { loginRepository.signOut() }
                    dispatch(State.Empty)
                    publish(State.Empty)
                }
                is Err -> dispatch(State.Data(result.error.message.orEmpty()))
            }
        }
    }
}

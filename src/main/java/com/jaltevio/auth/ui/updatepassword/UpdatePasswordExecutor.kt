/*
 * Executor of the update-password store. A ResetPasswordClicked intent clears old errors, fails
 * fast on empty fields and then on unequal ones, and only otherwise shows Loading and calls the
 * repository on ioContext. It then dispatches either Error or SecondStep.
 */
package com.jaltevio.auth.ui.updatepassword

import app.auth.AccountRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.SideEffect
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.UpdatePasswordModel
import com.jaltevio.domain.model.auth.AuthException
import errors.AuthErrorType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks the two passwords (both given, and equal), then sets the new one with the reset token.
 */
class UpdatePasswordExecutor(
    private val accountRepository: AccountRepository,
    mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<UpdatePasswordFragment.Event, Nothing, UpdatePasswordModel, UpdatePasswordModel, SideEffect>(mainContext) {

    override fun executeIntent(intent: UpdatePasswordFragment.Event) {
        when (intent) {
            is UpdatePasswordFragment.Event.ResetPasswordClicked -> resetPassword(intent)
        }
    }

    private fun resetPassword(event: UpdatePasswordFragment.Event.ResetPasswordClicked) {
        // Published before any check, so every attempt starts on a cleared form even if it fails
        // again at once.
        publish(SideEffect.ClearErrors)
        // Keeps the keys of blank fields: password "abc" with confirm "" gives
        // ["confirm_password"], so only that field is marked.
        val empty = listOf("password" to event.password, "confirm_password" to event.confirmPassword).filter { it.second.isEmpty() }
        when {
            empty.isNotEmpty() -> dispatch(
                UpdatePasswordModel.Result.Error(
                    formError(AuthErrorType.FIELD_MUST_BE_NON_EMPTY, event.notEmptyErrorText, empty.map { it.first })
                )
            )
            // Reached only when both fields are filled; "abc" against "abd" marks both fields.
            event.password != event.confirmPassword -> dispatch(
                UpdatePasswordModel.Result.Error(
                    formError(AuthErrorType.FIELDS_MUT_BE_EQUAL, event.notMatchingErrorText, listOf("password", "confirm_password"))
                )
            )
            else -> {
                // Dispatched synchronously, before the coroutine starts.
                dispatch(UpdatePasswordModel.Loading)
                scope.launch {
                    val result = withContext(ioContext) {
                        accountRepository.changePassword(event.token, event.password, event.confirmPassword)
                    }
                    dispatch(
                        if (result is Err) {
                            // An AuthException from the repository passes through unchanged. Any
                            // other error becomes SERVICE_ERROR with its message and no fields.
                            UpdatePasswordModel.Result.Error(result.error as? AuthException ?: formError(AuthErrorType.SERVICE_ERROR, result.error.message, emptyList()))
                        } else {
                            UpdatePasswordModel.Result.SecondStep
                        }
                    )
                }
            }
        }
    }

    /**
     * Passes 0, the message, a list holding it (empty when null), the field keys and one copy of
     * the message per key (empty text when null). Two keys with "x" give ["x", "x"].
     */
    private fun formError(type: AuthErrorType, message: String?, fields: List<String>) =
        AuthException(0, message, listOfNotNull(message), fields, fields.map { message.orEmpty() }, type)
}

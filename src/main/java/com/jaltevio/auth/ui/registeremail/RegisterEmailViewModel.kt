/*
 * Registers an account on a background dispatcher and exposes the last outcome as a StateFlow that
 * starts at null.
 */
package com.jaltevio.auth.ui.registeremail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AccountRepository
import authmodel.FieldValue
import com.github.michaelbull.result.Result
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates the account from the registration form's fields; the outcome of the last attempt is
 * kept for the screen.
 */
class RegisterEmailViewModel(
    private val accountRepository: AccountRepository,
    private val ioContext: CoroutineDispatcher
) : ViewModel() {
    private val outcome = MutableStateFlow<Result<UserInfo, Throwable>?>(null)

    val result: StateFlow<Result<UserInfo, Throwable>?> = outcome

    /**
     * Each call starts its own coroutine, so when calls overlap each one writes outcome and the
     * one finishing last wins. A coroutine still running when the view model is cleared is
     * cancelled with viewModelScope.
     */
    fun register(fullName: String, email: String, password: String, ssoOrigin: SsoEventOrigin) {
        viewModelScope.launch {
            val fields = mapOf("fullName" to FieldValue(fullName), "email" to FieldValue(email), "password" to FieldValue(password))
            // The repository call runs on ioContext, and its Result is stored back on
            // viewModelScope's dispatcher.
            outcome.value = withContext(ioContext) { accountRepository.submitProfileFields(fields, ssoOrigin) }
        }
    }
}

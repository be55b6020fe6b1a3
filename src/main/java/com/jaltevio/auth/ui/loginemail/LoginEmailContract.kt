/*
 * Declares the e-mail login store's types: screen intents go in, one of four view states comes
 * out, and there is one SSO label. The reducer in LoginEmailStoreFactory turns each executor
 * message into one of these states.
 */
package com.jaltevio.auth.ui.loginemail

import app.auth.LoginActivityRepository
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

/**
 * Intents, view states and side effects of the e-mail login store.
 */
interface LoginEmailContract {
    sealed class Intent {
        data class Login(
            val email: String,
            val password: String,
            val ssoOrigin: SsoEventOrigin,
            val loginActivityRepository: LoginActivityRepository
        ) : Intent()

        data class ApplyLoginParams(val loginParams: LoginParams) : Intent()
    }

    sealed class ViewState {
        /**
         * The store's initial state, before any message arrives.
         */
        object Loading : ViewState()
        data class Error(val error: AuthException) : ViewState()
        data class Success(val userInfo: UserInfo) : ViewState()
        /**
         * Built from LoginParamsApplied, whose rememberMe becomes shouldShowRedirect.
         */
        data class Prefill(val email: String, val shouldShowRedirect: Boolean) : ViewState()
    }

    sealed class SideEffect {
        object ShowSsoLoading : SideEffect()
    }
}

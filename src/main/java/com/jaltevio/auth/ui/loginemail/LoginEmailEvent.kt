/*
 * Screen-side events of the e-mail login. Submit carries the same four values as
 * LoginEmailContract.Intent.Login, and Prefill wraps LoginParams just as Intent.ApplyLoginParams
 * does.
 */
package com.jaltevio.auth.ui.loginemail

import app.auth.LoginActivityRepository
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin

/**
 * What the e-mail login screen sends to its view model: the form submitted, or login params to
 * prefill it with.
 */
sealed class LoginEmailEvent {
    data class Submit(
        val email: String,
        val password: String,
        val ssoOrigin: SsoEventOrigin,
        val loginActivityRepository: LoginActivityRepository
    ) : LoginEmailEvent()

    data class Prefill(val params: LoginParams) : LoginEmailEvent()
}

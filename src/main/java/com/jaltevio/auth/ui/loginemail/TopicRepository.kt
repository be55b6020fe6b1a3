/*
 * Messages from the login executor to the reducer, each mapping one-to-one to a view state in
 * LoginEmailStoreFactory.
 */
package com.jaltevio.auth.ui.loginemail

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo

/**
 * The messages LoginEmailExecutor dispatches to the e-mail login reducer (the executor names its
 * message type so; unrelated to app.config.TopicRepository).
 */
sealed class TopicRepository {
    data class LoginFailed(val exception: AuthException) : TopicRepository()
    data class LoginSucceeded(val info: UserInfo) : TopicRepository()
    /**
     * rememberMe reaches the screen as Prefill.shouldShowRedirect.
     */
    data class LoginParamsApplied(val email: String, val rememberMe: Boolean) : TopicRepository()
}

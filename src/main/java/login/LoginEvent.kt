/*
 * Login outcomes; a social sign-in either succeeds with the user or fails with the error.
 */
package login

import com.jaltevio.domain.model.auth.UserInfo

/**
 * A login outcome on LoginEvents.
 */
sealed class LoginEvent {
    sealed class SocialLogin : LoginEvent() {
        data class Success(val userInfo: UserInfo) : SocialLogin()
        data class Failure(val error: Throwable) : SocialLogin()
    }
}

/*
 * Callback a screen implements to hear how its sign-in ended: an auth error or the user with the
 * origin.
 */
package login

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

/**
 * Told how a sign-in started from a screen ended.
 */
interface LoginCallback {
    fun onLoginError(authException: AuthException)

    fun onLoginSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin)
}

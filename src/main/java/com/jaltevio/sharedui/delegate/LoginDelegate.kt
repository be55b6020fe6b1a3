package com.jaltevio.sharedui.delegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import login.LoginCallback

/**
 * Hands the end of an SSO sign-in to the screens waiting for it: a screen registers its callback
 * for as long as its lifecycle lives, and the sign-in screen reports the signed-in user.
 */
class LoginDelegate {

    /**
     * The callback is dropped when lifecycle is destroyed; fragment is the screen it belongs to.
     */
    fun register(fragment: Fragment?, lifecycle: Lifecycle, callback: LoginCallback) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        callbacks.add(callback)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                callbacks.remove(callback)
            }
        })
    }

    /**
     * Reports a finished sign-in to every registered callback; without a user there is nothing to
     * report.
     */
    fun launchSsoLogin(fragment: Fragment?, userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
        if (userInfo == null) return
        callbacks.toList().forEach { it.onLoginSuccess(userInfo, ssoEventOrigin) }
    }

    private companion object {
        val callbacks = mutableListOf<LoginCallback>()
    }
}

/*
 * Keeps one process-wide list of login callbacks and fans sign-in results out to it. register adds
 * a callback and removes it when its lifecycle is destroyed. loginResult reads a result bundle and
 * passes it to launchSsoLogin, which calls every callback, while showSsoDialog opens the sign-in
 * sheet. All instances share the list, so a result received through one instance reaches callbacks
 * registered through any other.
 */
package com.jaltevio.sharedui.delegate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jaltevio.auth.ui.base.AuthContainerFragment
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
        // A lifecycle that is already destroyed would never send onDestroy, so its callback would
        // never be removed.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        // Registering one callback twice makes it fire twice; each destroy removes one occurrence.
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
        // Iterates a copy, so a callback that removes itself while being called does not disturb
        // the loop.
        callbacks.toList().forEach { it.onLoginSuccess(userInfo, ssoEventOrigin) }
    }

    /**
     * Shows a signed-in reader the sign-in sheet opened from origin, over the screens of manager.
     */
    fun showSsoDialog(manager: FragmentManager?, userInfo: UserInfo?, origin: SsoEventOrigin) {
        if (manager == null || userInfo == null) return
        // Only the origin goes into the arguments, under "ssoOrigin"; the sheet is shown with the
        // tag "sso".
        AuthContainerFragment().apply { arguments = bundleOf("ssoOrigin" to origin) }.show(manager, "sso")
    }

    /**
     * A sign-in's answer (its reader under "userInfo", its origin under "ssoEventOrigin") reaches the
     * registered callbacks as a finished sign-in.
     */
    fun loginResult(requestKey: String, bundle: Bundle) {
        // A bundle with no origin is ignored; one with no user reaches launchSsoLogin and stops
        // there.
        val origin = bundle.getSerializable("ssoEventOrigin") as? SsoEventOrigin ?: return
        launchSsoLogin(null, bundle.getSerializable("userInfo") as? UserInfo, origin)
    }

    private companion object {
        /**
         * Companion state shared by every instance; nothing here synchronises it, so registering,
         * removing and dispatching have to run on one thread.
         */
        val callbacks = mutableListOf<LoginCallback>()
    }
}

/*
 * Registers a back-press callback on an activity's dispatcher, bound to a lifecycle that need not
 * be the activity's own.
 */
package com.jaltevio.sharedui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Routes the activity's back presses to a screen while the given lifecycle is at least started;
 * the callback is removed when that lifecycle is destroyed.
 */
class OnBackPressedDelegate {

    fun register(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        // addCallback needs a LifecycleOwner; wrapping the given lifecycle makes the dispatcher
        // enable, disable and remove the callback by that lifecycle instead of the activity's.
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = lifecycle
        }
        // A null activity registers nothing. The callback is created enabled, so while its
        // lifecycle is started it takes every back press that reaches it.
        activity?.onBackPressedDispatcher?.addCallback(owner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        })
    }
}

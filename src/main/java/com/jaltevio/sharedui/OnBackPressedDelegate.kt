package com.jaltevio.sharedui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Hands the activity's back presses to a screen while the given lifecycle is started.
 */
class OnBackPressedDelegate {

    fun register(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        val owner = lifecycle
        activity?.onBackPressedDispatcher?.addCallback(
            object : LifecycleOwner {
                override val lifecycle: Lifecycle = owner
            },
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onBackPressed()
            }
        )
    }
}

/*
 * Registers a back callback through OnBackPressedDelegate against a real FragmentActivity's
 * dispatcher and a LifecycleRegistry driven by hand for the screen. It then presses back once
 * while that lifecycle is STARTED and again once it is DESTROYED, and the counter shows the
 * callback ran for the first press only.
 */
package com.jaltevio.sharedui

import androidx.fragment.app.FragmentActivity
import java.lang.ref.Reference
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnBackPressedDelegateTest {

    @Test
    fun backGoesToTheScreenWhileStartedAndNoLongerOnceDestroyed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The registry holds its owner weakly: the test keeps it, or a collection drops the observers.
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        }
        // createUnsafe gives a registry without the main-thread check that the ordinary
        // constructor makes.
        val screen = LifecycleRegistry.createUnsafe(owner)
        screen.currentState = Lifecycle.State.STARTED
        var backs = 0
        OnBackPressedDelegate().register(activity, screen) { backs++ }

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, backs)

        // Moving straight to DESTROYED must detach the callback, so the second press leaves backs
        // at 1.
        screen.currentState = Lifecycle.State.DESTROYED
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, backs)
        Reference.reachabilityFence(owner)
    }
}

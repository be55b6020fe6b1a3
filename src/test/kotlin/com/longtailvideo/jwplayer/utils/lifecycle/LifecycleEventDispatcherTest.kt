/*
 * Checks LifecycleEventDispatcher against a LifecycleRegistry moved by hand. A DestroyListener
 * registered for ON_DESTROY hears only the destroy, and a listener of another type is refused as
 * soon as it is added.
 */
package com.longtailvideo.jwplayer.utils.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import events.DestroyListener
import events.LifecycleEvent
import events.Listener
import org.junit.Assert.assertEquals
import org.junit.Test

class LifecycleEventDispatcherTest {
    private val owner = object : LifecycleOwner {
        // createUnsafe lets the test thread drive the registry without the main-thread check.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun tellsDestroyListenersWhenTheLifecycleIsDestroyed() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        val dispatcher = LifecycleEventDispatcher(owner.registry)
        var destroyed = 0
        dispatcher.addListener(LifecycleEvent.ON_DESTROY, DestroyListener { destroyed++ })
        // Dropping to CREATED emits ON_PAUSE and ON_STOP, and neither may reach the destroy
        // listener.
        owner.registry.currentState = Lifecycle.State.CREATED
        assertEquals(0, destroyed)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertEquals(1, destroyed)
    }

    /**
     * The exception comes from addListener itself, so a mismatched listener fails at registration,
     * before any destroy.
     */
    @Test(expected = ClassCastException::class)
    fun destroyEventRejectsAListenerThatIsNoDestroyListener() {
        LifecycleEventDispatcher(owner.registry).addListener(LifecycleEvent.ON_DESTROY, object : Listener {})
    }
}

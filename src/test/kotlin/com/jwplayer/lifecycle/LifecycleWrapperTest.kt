/*
 * Checks that LifecycleWrapper turns the events of an androidx Lifecycle, moved by hand through a
 * LifecycleRegistry, into LifecycleCallbacks calls, and that the create and start events are not
 * passed on.
 */
package com.jwplayer.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import callbacks.LifecycleCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test

class LifecycleWrapperTest {
    @Test
    fun forwardsResumePauseStopAndDestroyOnly() {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so the registry can be driven from the
            // test thread.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val heard = ArrayList<String>()
        LifecycleWrapper(owner.registry).addObserver(object : LifecycleCallbacks {
            override fun onResumed() { heard.add("resumed") }
            override fun onPaused() { heard.add("paused") }
            override fun onStopped() { heard.add("stopped") }
            override fun onDestroyed() { heard.add("destroyed") }
        })
        // Moving up to RESUMED emits ON_CREATE, ON_START and ON_RESUME, but only the resume is
        // heard.
        owner.registry.currentState = Lifecycle.State.RESUMED
        // One jump to DESTROYED makes the registry emit ON_PAUSE, ON_STOP and ON_DESTROY in turn,
        // which gives the last three entries.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertEquals(listOf("resumed", "paused", "stopped", "destroyed"), heard)
    }
}

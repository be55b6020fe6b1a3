/*
 * Adds a lifecycle observer that logs every event of the fragment at debug level.
 */
package binder

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleEventObserver
import timber.log.Timber

/**
 * Logs each lifecycle event of the fragment, from its creation on.
 */
fun bindLifecycle(fragment: Fragment) {
    fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        Timber.tag(fragment.javaClass.simpleName).d("lifecycle: %s", event)
    })
}

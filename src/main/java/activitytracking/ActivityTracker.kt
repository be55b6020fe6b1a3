/*
 * Logs each registered activity's class name at debug level through Timber and keeps a weak
 * reference to the latest one, replacing any earlier reference.
 */
package activitytracking

import android.app.Activity
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Remembers the activity created last, weakly, so it is not kept past its life.
 */
object ActivityTracker {
    private var current: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        Timber.d("ActivityTracker: %s", activity.javaClass.simpleName)
        current = WeakReference(activity)
    }
}

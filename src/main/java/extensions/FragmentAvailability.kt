package extensions

import androidx.fragment.app.Fragment

/**
 * True when the fragment can no longer touch its views or host: not added, removing, detached or
 * without an activity.
 */
fun Fragment.isUnavailable(): Boolean = !isFragmentActive(this)

package utils

import android.app.Activity

/** True when there is no activity, or it is finishing or destroyed, so views must not be touched. */
fun Activity?.isActivityFinishing(): Boolean = this == null || isFinishing || isDestroyed

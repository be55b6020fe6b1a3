package activityresult

import android.content.Intent

/**
 * Events the app passes between its screens.
 */
sealed class AppEvent {
    sealed class ActivityEvent : AppEvent() {
        /** An activity result, as onActivityResult received it. */
        data class ActivityResultEvent(
            val requestCode: Int,
            val resultCode: Int,
            val data: Intent?,
        ) : ActivityEvent()
    }
}

/*
 * Screens tell events apart with a when over the subclasses. UpdateChips and MigrationStarted are
 * singletons, and ActivityResultEvent carries both codes and a possibly null Intent.
 */
package activityresult

import android.content.Intent

/**
 * Events the app passes between its screens.
 */
sealed class AppEvent {
    /** The reader's topics changed, so the topic chips are drawn again. */
    object UpdateChips : AppEvent()

    /** The reader's account started moving to the new session. */
    object MigrationStarted : AppEvent()

    sealed class ActivityEvent : AppEvent() {
        /** An activity result, as onActivityResult received it. */
        data class ActivityResultEvent(
            val requestCode: Int,
            val resultCode: Int,
            val data: Intent?,
        ) : ActivityEvent()
    }
}

/*
 * show displays a long Snackbar anchored above the follow button and reports whether it did.
 */
package helpers

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * The follow tutorial: a hint over the follow button that following adds the topic to the feed.
 */
object FollowTutorialHelper {
    /** False when the button is not on screen, so nothing is shown. */
    fun show(activity: Activity, followButton: View): Boolean {
        // isShown is false when the button or any ancestor is hidden, or when the button is not
        // attached to a window.
        if (!followButton.isShown) return false
        Snackbar.make(followButton, activity.getString(com.jaltevio.topic.R.string.follow_tutorial_text), Snackbar.LENGTH_LONG)
            .setAnchorView(followButton)
            .show()
        return true
    }
}

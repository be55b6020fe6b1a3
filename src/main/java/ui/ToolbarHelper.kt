/*
 * Applies the standard up-navigation setup to toolbars. The title and icon must be set before the
 * toolbar becomes the action bar; the click action can be set separately.
 */
package ui

import android.app.Activity
import androidx.appcompat.widget.Toolbar

/**
 * Prepares a screen's toolbar before it becomes the support action bar: its title and an up arrow
 * (the caller sets what the arrow does).
 */
object ToolbarHelper {

    fun configureToolbar(toolbar: Toolbar, activity: Activity, title: String) {
        // A title already set here is kept by setSupportActionBar, so the activity label does not
        // replace it.
        toolbar.title = title
        // Uses the AppCompat back arrow drawable, so the icon matches the library's own up button.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        // Gives the arrow the AppCompat "navigate up" description for accessibility services.
        toolbar.navigationContentDescription =
            activity.getString(androidx.appcompat.R.string.abc_action_bar_up_description)
    }

    /** What the toolbar's navigation (up) icon does. */
    fun setNavigationAction(toolbar: Toolbar, action: () -> Unit) {
        // Replaces any earlier navigation click listener on this toolbar.
        toolbar.setNavigationOnClickListener { action() }
    }
}

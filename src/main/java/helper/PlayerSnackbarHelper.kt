/*
 * setTitle only sets the given ActionBar's title to the given string.
 */
package helper

import androidx.appcompat.app.ActionBar

/** Sets a screen's action bar title. */
object PlayerSnackbarHelper {
    fun setTitle(actionBar: ActionBar, title: String) {
        actionBar.title = title
    }
}

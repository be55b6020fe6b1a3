/*
 * Shows a long snackbar on any view, with no anchor.
 */
package uihelpers

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a message at the bottom of a screen.
 */
object Snackbars {
    fun show(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}

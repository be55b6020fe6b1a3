/*
 * Routes snackbar requests from hosted screens to the uikit snackbar helper, passing the host's
 * parent and anchor views.
 */
package uihelpers

import android.view.View
import uikit.SnackbarHelper as Snackbars

/**
 * Snackbars of a screen that hosts other screens' messages, shown in parent above anchor through
 * the app's snackbar helper.
 */
object SnackbarHelper {
    /** What a hosted screen asks its host to show. */
    interface Listener {
        /**
         * The host shows the message with an action button labeled by dismissBtnMessage, and a tap
         * on it runs undoClickListener.
         */
        fun showUndoMessage(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener)
        fun showMessage(message: String)
        fun showSnackbar(message: String)
    }

    fun showUndoSnackbar(parent: View, anchor: View, message: String, undoMessage: String, undoClickListener: View.OnClickListener) =
        Snackbars.showWithUndo(parent, anchor, message, undoMessage, undoClickListener)

    /**
     * Without an anchor the message is shown in parent alone; with one, it is placed above the
     * anchor.
     */
    fun showMessage(parent: View, anchor: View?, message: String) =
        if (anchor == null) Snackbars.showMessage(parent, message) else Snackbars.show(parent, anchor, message)

    fun showSnackbar(parent: View, anchor: View, message: String) = Snackbars.show(parent, anchor, message)
}

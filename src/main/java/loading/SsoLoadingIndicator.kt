/*
 * Holds at most one non-cancellable loading dialog in a process-wide singleton and offers a toast
 * for work that needs no dialog.
 */
package loading

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * The one loading dialog shown while a sign-in is in progress, over whichever screen started it,
 * and the note that a sign-in e-mail is on its way.
 */
object SsoLoadingIndicator {
    /**
     * Shared by every screen, so a show from one screen replaces a dialog left by another.
     */
    private var dialog: AlertDialog? = null

    fun show(activity: Activity, @StringRes message: Int) {
        // Dismissing any earlier dialog first keeps two dialogs from stacking.
        hide()
        // With setCancelable(false) the back button cannot close it; only hide does.
        dialog = AlertDialog.Builder(activity).setMessage(message).setCancelable(false).show()
    }

    fun hide() {
        // With no dialog held, this does nothing.
        dialog?.dismiss()
        dialog = null
    }

    /**
     * False when no dialog was created or when the dialog has been dismissed.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true

    /** A short note that the work has started, for work that shows no dialog. */
    fun showToast(activity: Activity, @StringRes message: Int) =
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}

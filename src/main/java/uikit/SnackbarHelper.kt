/*
 * Creates every snackbar through one factory, which sets a long duration by default and an
 * optional anchor. The public methods then add an action, error colors or an indefinite duration
 * before showing.
 */
package uikit

import android.view.View
import com.google.android.material.snackbar.Snackbar
import extensions.getColorFromAttr
import com.google.android.material.R as MaterialR
import theme.R as ThemeR

/**
 * Snackbars shown in parent above anchor (the bottom bar).
 */
object SnackbarHelper {
    fun show(parent: View, anchor: View, message: String) {
        make(parent, anchor, message).show()
    }

    fun showWithUndo(
        parent: View,
        anchor: View,
        message: String,
        undoMessage: String,
        undoClickListener: View.OnClickListener,
    ) {
        // The undo action uses the caller's label, and the snackbar closes when it is tapped.
        make(parent, anchor, message).setAction(undoMessage, undoClickListener).show()
    }

    fun showError(parent: View, anchor: View?, message: String) {
        val snackbar = make(parent, anchor, message)
        // Error colors are read from the snackbar's own context, so they follow that context's
        // theme.
        snackbar.setBackgroundTint(getColorFromAttr(snackbar.context, ThemeR.attr.colorErrorSurface))
        snackbar.setTextColor(getColorFromAttr(snackbar.context, MaterialR.attr.colorOnError))
        snackbar.show()
    }

    /** A message in parent, with no anchor. */
    fun showMessage(parent: View, message: String) {
        make(parent, null, message).show()
    }

    /** An error in parent, with no anchor. */
    fun showError(parent: View, message: String) = showError(parent, null, message)

    fun showWithButton(
        parent: View,
        anchor: View,
        message: String,
        buttonMessage: String,
        buttonClickListener: View.OnClickListener,
    ) {
        // An indefinite snackbar stays until its button is tapped or it is dismissed, so the
        // button is the way to close it.
        make(parent, anchor, message, Snackbar.LENGTH_INDEFINITE)
            .setAction(buttonMessage, buttonClickListener)
            .show()
    }

    /**
     * A null anchor leaves the snackbar at the bottom of parent, not above another view.
     */
    private fun make(parent: View, anchor: View?, message: String, duration: Int = Snackbar.LENGTH_LONG) =
        Snackbar.make(parent, message, duration).setAnchorView(anchor)
}

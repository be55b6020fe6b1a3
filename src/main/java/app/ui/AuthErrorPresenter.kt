/*
 * Shows an authentication failure to the user: showAuthError first hides the soft keyboard, then
 * shows a long snackbar in error colours anchored to the given view. The text is the exception's
 * first error message, or a generic string resource when that list is empty.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.domain.model.auth.AuthException
import common.R as CommonR
import extensions.getColorFromAttr
import theme.R as ThemeR

object AuthErrorPresenter {

    fun showAuthError(authException: AuthException, view: View, activity: Activity) {
        hideKeyboard(activity)
        showErrorSnackbar(authException, view)
    }

    private fun showErrorSnackbar(authException: AuthException, view: View) {
        val errorMessage =
            authException.errorMessages.firstOrNull()
                ?: view.context.getString(CommonR.string.trinity_mirror_error_generic_error)
        val snackbar = Snackbar.make(view, errorMessage, Snackbar.LENGTH_LONG)
        snackbar.setBackgroundTint(getColorFromAttr(snackbar.context, ThemeR.attr.colorErrorSurface))
        snackbar.setTextColor(getColorFromAttr(snackbar.context, R.attr.colorOnError))
        snackbar.show()
    }

    fun hideKeyboard(activity: Activity) {
        // Does nothing when no view in the activity has focus, because there is no window token to
        // hide the keyboard from.
        activity.currentFocus?.let { v ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}

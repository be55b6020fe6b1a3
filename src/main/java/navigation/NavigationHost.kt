/*
 * Contract for the hosting activity: flow navigation, snackbars, and a view pool that teaser lists
 * can share.
 */
package navigation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The activity that hosts the app's screens: it opens flows, shares one view pool among the teaser
 * lists and shows snackbars above its bottom bar.
 */
interface NavigationHost {
    /**
     * Null until a caller sets a pool; lists that use the same pool reuse one another's view
     * holders.
     */
    var recycledViewPool: RecyclerView.RecycledViewPool?

    fun navigate(navFlow: NavFlow)

    fun showSnackbar(message: String)

    fun showSnackbarWithUndo(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener)

    fun showErrorSnackbar(message: String)
}

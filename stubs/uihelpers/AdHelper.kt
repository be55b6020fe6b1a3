/*
 * show reports no ad before it returns, and FromActivity then does nothing.
 */
package uihelpers

import android.app.Activity

/**
 * Stands in for the app's ad display on the podcast player, whose ad SDK (Google Ad Manager) is not
 * served here: no ad is loaded, and the callback hears at once that none is shown.
 */
object AdHelper {
    sealed class Callback {
        abstract fun onAdNotShown()

        class FromActivity(val activity: Activity) : Callback() {
            override fun onAdNotShown() {}
        }
    }

    fun show(activity: Activity, callback: Callback) {
        callback.onAdNotShown()
    }
}

/*
 * Prepares a player screen. It sets up the toolbar with an empty title and makes the up arrow
 * finish the activity. It then checks connectivity in a coroutine and shows an offline snackbar
 * when needed.
 */
package uihelpers

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import designsystem.R as DesignR
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ConnectivityNetworkChecker
import ui.ToolbarHelper

/**
 * Sets up a player screen: its toolbar's up arrow closes it, and, when the device has no
 * connection (checked off the main thread), a snackbar says that nothing can play.
 */
object PlayerSnackbarHelper {
    fun show(activity: AppCompatActivity, scope: CoroutineScope, ioContext: CoroutineDispatcher, root: View, toolbar: Toolbar) {
        // An empty title is set so the toolbar shows no text, rather than the activity label.
        ToolbarHelper.configureToolbar(toolbar, activity, "")
        ToolbarHelper.setNavigationAction(toolbar) { activity.finish() }
        scope.launch {
            // The check runs on the IO dispatcher, and the snackbar is shown back on the scope's
            // own dispatcher, so its view work runs on that dispatcher.
            if (!withContext(ioContext) { ConnectivityNetworkChecker(activity).isConnected() }) {
                Snackbars.show(root, activity.getString(DesignR.string.error_podcast_no_connection_description_text))
            }
        }
    }
}

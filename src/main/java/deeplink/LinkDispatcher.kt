/*
 * CustomTabsHelper.open hands links here when no Custom Tabs browser exists.
 */
package deeplink

import android.app.Activity
import android.content.Intent

/**
 * Opens the screen a link intent (ACTION_VIEW) points at.
 */
interface LinkDispatcher {
    fun dispatch(activity: Activity, intent: Intent)
}

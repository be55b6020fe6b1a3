/*
 * Builds an ActivityNavigator; the cast throws ClassCastException unless the context is an
 * Activity.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import app.navigator.Navigator

object NavigatorFactory {
    fun createNavigator(context: Context): Navigator =
            Navigator.ActivityNavigator(context as Activity)
}

/*
 * Used as the fallback of CustomTabsHelper.open when no browser is installed. The nav host is
 * looked up afresh on each call.
 */
package deeplink

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import timber.log.Timber

/**
 * Hands a link to the navigation graph of the activity's nav host, which opens the destination
 * whose deep link matches it; a link that no destination matches leaves the screen as it is.
 */
class NavigationLinkDispatcher(private val navHostId: Int) : LinkDispatcher {
    override fun dispatch(activity: Activity, intent: Intent) {
        // Both casts are unchecked, so the activity must be a FragmentActivity whose fragment
        // under navHostId is a NavHostFragment, or the call throws.
        val navHost = (activity as FragmentActivity).supportFragmentManager.findFragmentById(navHostId) as NavHostFragment
        // handleDeepLink returns false when nothing matches, and the link's data is then only
        // logged at debug level.
        if (!navHost.navController.handleDeepLink(intent)) {
            Timber.d("No destination for the link %s", intent.data)
        }
    }
}

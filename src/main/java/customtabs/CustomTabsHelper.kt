package customtabs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import deeplink.LinkDispatcher

/**
 * Keeps a connection to the device's custom tabs browser while a screen is visible (bind in
 * onStart, unbind in onStop), so a link opens in a warmed-up tab.
 */
class CustomTabsHelper {
    private var session: CustomTabsSession? = null
    private var connection: CustomTabsServiceConnection? = null

    fun bind(activity: Activity) {
        val packageName = CustomTabsClient.getPackageName(activity, null) ?: return
        val serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                client.warmup(0)
                session = client.newSession(null)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                session = null
            }
        }
        if (CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection)) connection = serviceConnection
    }

    fun unbind(activity: Activity) {
        connection?.let(activity::unbindService)
        connection = null
        session = null
    }

    fun session(): CustomTabsSession? = session

    companion object {
        /** Opens the link in the custom tab; where no browser takes it, the app's link dispatcher does. */
        fun open(activity: Activity, intent: CustomTabsIntent, uri: Uri, linkDispatcher: LinkDispatcher) {
            try {
                intent.launchUrl(activity, uri)
            } catch (e: ActivityNotFoundException) {
                linkDispatcher.dispatch(activity, Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }
}

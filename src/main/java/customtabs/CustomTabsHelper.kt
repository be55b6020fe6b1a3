/*
 * bind() finds a browser that supports Custom Tabs and binds to its service. When the service
 * connects, the callback warms the browser and stores a new session; session() hands that session
 * to callers building intents. unbind() releases the binding and clears both fields, so each
 * successful bind() needs an unbind() on the same activity. The static open() checks for a browser
 * on every call and needs no instance.
 */
package customtabs

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import deeplink.LinkDispatcher

/**
 * Keeps a connection to the device's Custom Tabs browser while bound, so links open in a warmed-up
 * session; without such a browser, links go to the link dispatcher.
 */
class CustomTabsHelper {
    /**
     * Null until the service connects, and null again after a disconnect or unbind, so callers of
     * session() must cope with null.
     */
    private var session: CustomTabsSession? = null
    private var connection: CustomTabsServiceConnection? = null

    fun bind(activity: Activity) {
        // A null package list lets any Custom Tabs browser qualify, the default one preferred.
        // With none installed, bind() does nothing.
        val browser = CustomTabsClient.getPackageName(activity, null) ?: return
        val serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // The warm-up flags are reserved, hence 0. newSession(null) registers no
                // navigation callback.
                client.warmup(0)
                session = client.newSession(null)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // Only the session is dropped here; connection stays set, so unbind() still
                // releases the binding.
                session = null
            }
        }
        // The connection is kept only when binding succeeded, so unbind() never passes an unbound
        // connection to unbindService.
        if (CustomTabsClient.bindCustomTabsService(activity, browser, serviceConnection)) connection = serviceConnection
    }

    fun unbind(activity: Activity) {
        connection?.let(activity::unbindService)
        connection = null
        session = null
    }

    /**
     * Returns null until the service has connected, so an intent built right after bind() may have
     * no session.
     */
    fun session(): CustomTabsSession? = session

    companion object {
        fun open(activity: Activity, intent: CustomTabsIntent, uri: Uri, linkDispatcher: LinkDispatcher) {
            // Without a browser, a plain ACTION_VIEW intent for the same uri goes through the link
            // dispatcher, and the Custom Tabs intent is not used.
            if (CustomTabsClient.getPackageName(activity, null) == null) {
                linkDispatcher.dispatch(activity, Intent(Intent.ACTION_VIEW, uri))
            } else {
                intent.launchUrl(activity, uri)
            }
        }
    }
}

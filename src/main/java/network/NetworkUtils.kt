/*
 * Wrapper that builds a new checker for each call and delegates to it.
 */
package network

import android.content.Context

/** Whether the device can reach the internet now, for callers that hold only a context. */
object NetworkUtils {
    fun isConnected(context: Context): Boolean = ConnectivityNetworkChecker(context).isConnected()
}

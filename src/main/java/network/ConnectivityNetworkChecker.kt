/*
 * Checks the active network's capabilities through the system ConnectivityManager.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the device can reach the internet now.
 */
class ConnectivityNetworkChecker(private val context: Context) : NetworkChecker {
    override fun isConnected(): Boolean {
        // Each missing piece returns false instead of throwing.
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // With no active network there are no capabilities, so the result is false.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // INTERNET means the network claims internet access; it does not mean that access was
        // validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

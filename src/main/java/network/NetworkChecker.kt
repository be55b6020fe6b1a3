/*
 * Contract for a synchronous connectivity check that answers true or false for the current moment.
 */
package network

/**
 * Whether the device has a network connection now.
 */
interface NetworkChecker {
    fun isConnected(): Boolean
}

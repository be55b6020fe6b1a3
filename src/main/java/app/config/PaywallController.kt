/*
 * Declares the paywall's current access state, type, visibility and blocking flags, per-AccessType
 * checks and priority, and suspend calls to show the paywall, read its message and dismiss it.
 */
package app.config

import access.Access
import access.AccessType

interface PaywallController {
    val state: Access
    val type: AccessType
    val isVisible: Boolean
    val isBlocking: Boolean

    fun canShowPaywall(paywallType: AccessType): Boolean
    fun getPaywallPriority(type: AccessType): Int
    suspend fun showPaywall(paywallType: AccessType)
    suspend fun getPaywallMessage(): String
    suspend fun dismissPaywall()
}

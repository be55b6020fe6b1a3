package models

import androidx.annotation.DrawableRes
import entitlements.Entitlement

/**
 * One card of the auth entry carousel: what signing in gives, for one entitlement.
 */
data class ValueProposition(
    val title: String,
    val subtitle: String,
    @DrawableRes val icon: Int,
    val entitlement: Entitlement
)

package entitlements

/**
 * One benefit card of the subscription sheet: string and drawable resources, and the value of the
 * SubscriptionTrigger the card stands for.
 */
data class EntitlementItem(
    val title: Int,
    val subtitle: Int,
    val icon: Int,
    val trigger: String,
)

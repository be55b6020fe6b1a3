/*
 * Aliases the subscription benefit enum and maps the app config's benefit keys, which are the enum
 * names, to values.
 */
package model

/**
 * The benefits a subscription grants, as the app config's premium entitlements list them by key.
 */
typealias SubscriptionBenefit = subscription.SubscriptionBenefit

/** The key the app config lists the benefit under: its name. */
val SubscriptionBenefit.key: String get() = name

/**
 * Matching is exact and case-sensitive; unknown keys drop out, and a key repeated in the input
 * appears twice in the result.
 */
object SubscriptionBenefitParser {
    /** The benefits of the keys given, in their order; keys the app does not know are left out. */
    fun parse(keys: List<String>): List<SubscriptionBenefit> =
        keys.mapNotNull { key -> subscription.SubscriptionBenefit.entries.find { it.key == key } }
}

package feature

import subscription.SubscriptionProduct

/**
 * Products whose purchase switches on a feature the onboarding advertises, checked through
 * SubscriptionStatus.hasProduct.
 */
enum class Feature : SubscriptionProduct {
    SHARE_SUBSCRIPTION_APP,
    SAVE_ARTICLES,
    COMMENTING
}

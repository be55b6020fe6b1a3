/*
 * Five products. Implementing SubscriptionProduct lets each one be passed wherever a product is
 * expected.
 */
package feature

import subscription.SubscriptionProduct

/**
 * Products whose purchase switches on a feature the onboarding and the auth entry carousel
 * advertise, checked through SubscriptionStatus.hasProduct.
 */
enum class Feature : SubscriptionProduct {
    FOLLOW_TOPICS,
    SHARE_SUBSCRIPTION_APP,
    SHARE_SUBSCRIPTION_WEB,
    SAVE_ARTICLES,
    COMMENTING
}

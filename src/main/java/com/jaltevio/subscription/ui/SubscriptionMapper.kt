/*
 * Translates RevenueCat package types and in-app subscription triggers into the enums used for
 * analytics. Callers use these to tag purchase and upsell events. Only the billing-period mapping
 * has a fallback.
 */
package com.jaltevio.subscription.ui

import app.analytics.SubscriptionTerm
import app.analytics.UpsellTrigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.revenuecat.purchases.PackageType

/**
 * Only annual and monthly packages map directly; every other package type, such as weekly or
 * lifetime, is reported as OTHER.
 */
internal fun PackageType.toBillingPeriod() = when (this) {
    PackageType.ANNUAL -> SubscriptionTerm.ANNUAL
    PackageType.MONTHLY -> SubscriptionTerm.MONTHLY
    else -> SubscriptionTerm.OTHER
}

/**
 * There is no else branch, so every SubscriptionTrigger value needs its own mapping here for this
 * to compile.
 */
internal fun SubscriptionTrigger.toAnalyticsTrigger() = when (this) {
    SubscriptionTrigger.NOT_SET -> UpsellTrigger.NOT_SET
    SubscriptionTrigger.PREMIUM -> UpsellTrigger.PREMIUM_TAB
    SubscriptionTrigger.MEN_EDIT -> UpsellTrigger.EDIT
    SubscriptionTrigger.CROSSWORDS -> UpsellTrigger.PUZZLES
    // Unlimited articles is reported under the paywall trigger, not a trigger of its own.
    SubscriptionTrigger.UNLIMITED_ARTICLES -> UpsellTrigger.PAYWALL
    SubscriptionTrigger.TEXT_2_SPEECH -> UpsellTrigger.LISTEN_TO_ARTICLE
    SubscriptionTrigger.SETTINGS -> UpsellTrigger.SETTINGS_TAB
    SubscriptionTrigger.NEWS_DIGEST -> UpsellTrigger.DAILY_BRIEFING
    SubscriptionTrigger.AD_FREE -> UpsellTrigger.REMOVE_ADS
    SubscriptionTrigger.SOFT_NAGS -> UpsellTrigger.SOFT_NAG
    SubscriptionTrigger.IN_FEED_PLACEMENT -> UpsellTrigger.IN_FEED_PLACEMENT
    SubscriptionTrigger.EXCLUSIVE_OFFERS -> UpsellTrigger.EXCLUSIVE_OFFERS
}

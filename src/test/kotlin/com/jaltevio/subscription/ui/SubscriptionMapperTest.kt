/*
 * Pins two mapping extensions used for subscription analytics: each SubscriptionTrigger maps to an
 * UpsellTrigger whose name may differ, such as CROSSWORDS to PUZZLES, and a RevenueCat PackageType
 * maps to a SubscriptionTerm.
 */
package com.jaltevio.subscription.ui

import app.analytics.SubscriptionTerm
import app.analytics.UpsellTrigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.revenuecat.purchases.PackageType
import org.junit.Assert.assertEquals
import org.junit.Test

class SubscriptionMapperTest {

    @Test
    fun triggersMapToTheirUpsellTrigger() {
        assertEquals(UpsellTrigger.PAYWALL, SubscriptionTrigger.UNLIMITED_ARTICLES.toAnalyticsTrigger())
        assertEquals(UpsellTrigger.PUZZLES, SubscriptionTrigger.CROSSWORDS.toAnalyticsTrigger())
        assertEquals(UpsellTrigger.REMOVE_ADS, SubscriptionTrigger.AD_FREE.toAnalyticsTrigger())
        assertEquals(UpsellTrigger.LISTEN_TO_ARTICLE, SubscriptionTrigger.TEXT_2_SPEECH.toAnalyticsTrigger())
    }

    @Test
    fun onlyAnnualAndMonthlyPackagesHaveATermOfTheirOwn() {
        assertEquals(SubscriptionTerm.ANNUAL, PackageType.ANNUAL.toBillingPeriod())
        assertEquals(SubscriptionTerm.MONTHLY, PackageType.MONTHLY.toBillingPeriod())
        // WEEKLY has no term of its own and falls back to OTHER.
        assertEquals(SubscriptionTerm.OTHER, PackageType.WEEKLY.toBillingPeriod())
    }
}

/*
 * Binds RevenueCat Packages built on TestStoreProduct to a SubscriptionPackageView and reads back
 * its title, description, offer label and purchase button. The title follows the package type, and
 * the description is the product's own. The button text joins the formatted price with the period.
 * A free trial or intro price fills and shows the offer label, and a trial also leads the button
 * text. The last test covers the purchase click and the enabled state.
 */
package com.jaltevio.subscription.ui.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PresentedOfferingContext
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.RecurrenceMode
import com.revenuecat.purchases.models.TestStoreProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.R

@RunWith(RobolectricTestRunner::class)
class SubscriptionPackageViewTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Built once per test instance, and JUnit makes a new instance for each test, so every test
     * starts with an unbound view.
     */
    private val view = SubscriptionPackageView(context, Robolectric.buildAttributeSet().build())
    /**
     * These getters look the view up on each read, so they give the text as it stands after the
     * latest binding.
     */
    private val title get() = view.findViewById<TextView>(R.id.txtPackageTitle).text.toString()
    private val description get() = view.findViewById<TextView>(R.id.txtPackageDescription).text.toString()
    private val offer get() = view.findViewById<TextView>(R.id.tvOffer)
    private val button get() = view.findViewById<Button>(R.id.btnPurchasePackage)

    private fun price(formatted: String, micros: Long) = Price(formatted, micros, "GBP")

    /**
     * The package identifier is the type's own, or "custom" where the type has none. The product
     * price always has 1,000,000 micros whatever its formatted text, so only that text is checked.
     * The period is an ISO 8601 duration such as P1M.
     */
    private fun pkg(type: PackageType, price: String, period: String, freeTrial: PricingPhase? = null, intro: PricingPhase? = null) =
        Package(
            type.identifier ?: "custom", type,
            TestStoreProduct("id", "name", "Title", "All of the news", price(price, 1_000_000), Period.create(period), freeTrial, intro),
            PresentedOfferingContext("default"),
        )

    @Test
    fun monthlyPackageBindsItsTitlePriceAndDescription() {
        view.purchasePackage = pkg(PackageType.MONTHLY, "£4.99", "P1M")
        assertEquals("Monthly", title)
        assertEquals("All of the news", description)
        assertEquals("£4.99 a month", button.text.toString())
        assertEquals(View.GONE, offer.visibility)
    }

    @Test
    fun annualPackageWithAFreeTrialPutsTheTrialOnTheButton() {
        // A seven-day phase that runs once at zero price, passed as the free trial.
        val trial = PricingPhase(Period.create("P7D"), RecurrenceMode.FINITE_RECURRING, 1, price("£0.00", 0))
        view.purchasePackage = pkg(PackageType.ANNUAL, "£49.99", "P1Y", freeTrial = trial)
        assertEquals("Yearly", title)
        assertEquals("7 days free", offer.text.toString())
        assertEquals(View.VISIBLE, offer.visibility)
        // The button's trial phrase uses no-break spaces (U+00A0), unlike the offer label above,
        // so the expected text must carry them.
        assertEquals("7\u00A0days\u00A0free, then £49.99 a year", button.text.toString())
    }

    @Test
    fun annualIntroPriceShowsTheOfferButKeepsThePlainButton() {
        val intro = PricingPhase(Period.create("P3M"), RecurrenceMode.FINITE_RECURRING, 1, price("£0.99", 990_000))
        view.purchasePackage = pkg(PackageType.ANNUAL, "£49.99", "P1Y", intro = intro)
        assertEquals("£0.99 for 3 months", offer.text.toString())
        assertEquals(View.VISIBLE, offer.visibility)
        assertEquals("£49.99 a year", button.text.toString())
    }

    @Test
    fun otherPackageTypesLeaveTheTitleAndButtonAsTheyWere() {
        view.purchasePackage = pkg(PackageType.WEEKLY, "£1.99", "P1W")
        // A weekly package sets neither title nor button, which stay as empty as in the unbound
        // view, while the description is still bound.
        assertEquals("", title)
        assertEquals("", button.text.toString())
        assertEquals("All of the news", description)
    }

    @Test
    fun theButtonCallsTheClickAndFollowsEnabled() {
        var clicks = 0
        view.setOnPurchaseClick { clicks++ }
        button.performClick()
        view.isEnabled = false
        assertFalse(button.isEnabled)
        // After the view is disabled and the listener cleared, the second click adds nothing, so
        // clicks stays at 1.
        view.setOnPurchaseClick(null)
        button.performClick()
        assertEquals(1, clicks)
    }
}

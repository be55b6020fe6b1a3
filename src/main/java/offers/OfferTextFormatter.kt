/*
 * Builds offer text from RevenueCat subscription options. A free trial is preferred over an
 * introductory price, and the length of the period uses plural resources.
 */
package offers

import android.content.Context
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.SubscriptionOptions
import resources.R.plurals as PluralResources
import resources.R.string as StringResources

/**
 * The offer a package's subscription options carry: a free trial ("7 days free") first, then an
 * introductory price ("£0.99 for 3 months"); null when they carry neither.
 */
class OfferTextFormatter {

    fun format(context: Context, options: SubscriptionOptions): String? {
        // When there is a free phase, it wins and the intro offer is never read.
        options.freeTrial?.freePhase?.let { phase ->
            return context.getString(StringResources.offer_free_trial, period(context, phase.billingPeriod))
        }
        // Reached only when there is no free phase; the price is RevenueCat's already formatted
        // string.
        options.introOffer?.introPhase?.let { phase ->
            return context.getString(
                StringResources.offer_intro_price,
                phase.price.formatted,
                period(context, phase.billingPeriod)
            )
        }
        // Null tells callers to show no offer line.
        return null
    }

    private fun period(context: Context, period: Period): String {
        val plural = when (period.unit) {
            Period.Unit.DAY -> PluralResources.offer_period_days
            Period.Unit.WEEK -> PluralResources.offer_period_weeks
            Period.Unit.MONTH -> PluralResources.offer_period_months
            Period.Unit.YEAR -> PluralResources.offer_period_years
            // An unknown unit has no plural resource, so the raw ISO 8601 period text is shown
            // instead.
            Period.Unit.UNKNOWN -> return period.iso8601
        }
        // value serves both as the quantity that picks the plural form and as the format argument;
        // MONTH with value 3 gives the months plural filled with 3.
        return context.resources.getQuantityString(plural, period.value, period.value)
    }
}

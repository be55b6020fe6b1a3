/*
 * Builds the in-house ad as a centred text view showing the app's in-house ad string.
 */
package inhouse

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * The in-house ad: the site's own notice, shown where the ad server sent no ad.
 */
class HouseAdViewsFactory(private val context: Context) : InHouseAdViewsFactory {
    /**
     * Every call builds a new view, so each unfilled slot gets its own.
     */
    override fun createAdView(): View = TextView(context).apply {
        setText(app.R.string.in_house_ad_text)
        gravity = Gravity.CENTER
        // The minimum height keeps the slot at the dimension's size even when the text is short.
        minHeight = context.resources.getDimensionPixelSize(app.R.dimen.in_house_ad_min_height)
    }
}

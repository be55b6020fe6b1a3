/*
 * Contract for building the fallback view placed in an unfilled ad slot.
 */
package inhouse

import android.view.View

/**
 * Builds the in-house ad shown in an ad slot that the ad server left unfilled.
 */
interface InHouseAdViewsFactory {
    fun createAdView(): View
}

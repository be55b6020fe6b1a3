/*
 * Wraps an AdManagerAdView so callers pause, resume and destroy it through the wrapper, while
 * isAttached lets them act only on ads currently in a window.
 */
package admanager

import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * One in-feed ad shown in a teaser list, passing its row's lifecycle on to the ad view.
 */
class AdManagerAdWrapper(val adView: AdManagerAdView) {

    /**
     * Only an ad on screen is resumed or paused with its list.
     */
    fun isAttached(): Boolean = adView.isAttachedToWindow()

    fun pause() = adView.pause()

    fun resume() = adView.resume()

    fun destroy() = adView.destroy()
}

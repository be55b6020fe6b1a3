package admanager

import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * An ad request that failed; adView is the view the request was made with, still usable as a slot.
 */
class AdLoadException(val adView: AdManagerAdView, message: String? = null) : Exception(message)

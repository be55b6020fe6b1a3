/*
 * fetchAd builds a view and a request, then suspends until the ad listener reports a load or a
 * failure, and turns that into an Ok or Err result.
 */
package advert

import admanager.AdLoadException
import admanager.AdManagerAdWrapper
import android.content.Context
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Loads each in-feed ad into a new Ad Manager view of the ad unit, on the main thread; header
 * bidding's config id and site go with the request as custom targeting.
 */
class AdManagerAdvertFetcher(private val context: Context) : AdvertFetcher {

    /**
     * Views are created and loaded on the main thread, so the whole call switches there; callers
     * may suspend from any dispatcher.
     */
    override suspend fun fetchAd(data: AdvertData): Result<AdManagerAdWrapper, Throwable> = withContext(Dispatchers.Main) {
        val adView = AdManagerAdView(context).apply { adUnitId = data.adUnitId }
        val request = AdManagerAdRequest.Builder().apply {
            // Without a prebid config the request carries no custom targeting.
            data.prebid?.let {
                addCustomTargeting("prebid_config_id", it.configId)
                addCustomTargeting("site_url", it.siteUrl)
            }
        }.build()
        // Resumes at most once, because the isActive checks ignore callbacks after cancellation or
        // after the first result; cancelling does not stop the load itself.
        suspendCancellableCoroutine { continuation ->
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    if (continuation.isActive) continuation.resume(Ok(AdManagerAdWrapper(adView)))
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failed load is returned rather than thrown, and the result keeps the view
                    // for the caller.
                    if (continuation.isActive) continuation.resume(Err(AdLoadException(adView, error.message)))
                }
            }
            // The listener is set before loading, so no callback is missed.
            adView.loadAd(request)
        }
    }
}

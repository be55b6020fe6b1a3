/*
 * Declares the single suspending ad load, whose result is either the wrapped ad or the failure
 * that stopped it.
 */
package advert

import admanager.AdManagerAdWrapper
import com.github.michaelbull.result.Result

/**
 * Loads in-feed ads. A failed load carries an AdLoadException when its ad view can still be used.
 */
interface AdvertFetcher {
    suspend fun fetchAd(data: AdvertData): Result<AdManagerAdWrapper, Throwable>
}

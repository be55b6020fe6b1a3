/*
 * prebid is null when header bidding is off, and the fetcher then adds no custom targeting.
 */
package advert

import ads.AdType

/**
 * One ad request: the ad unit, the slot and, when header bidding runs, its prebid config.
 */
data class AdvertData(
    val adUnitId: String,
    val type: AdType,
    val prebid: PrebidConfig?,
) {
    data class PrebidConfig(val configId: String, val siteUrl: String)
}

/*
 * A suspending setup call, and a synchronous check of whether the header-bidding SDK is ready.
 */
package advert

/**
 * Sets up the header-bidding ad SDK at app start; DefaultOzoneSdkManager implements it.
 */
interface AdvertRefresher {
    suspend fun initialize()
    fun isPrebidInitialized(): Boolean
}

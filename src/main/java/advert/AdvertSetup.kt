package advert

import kotlinx.coroutines.flow.SharedFlow

/**
 * The device's advertising id for the ad and analytics code, once it has been read.
 */
interface AdvertSetup {
    /** Replays the latest advertising id; empty until one has been read. */
    fun observeAdUnitIds(): SharedFlow<String>
}

/*
 * Builds an AirshipAccessor from a dispatcher and a flavor config, and returns it typed as
 * AirshipRepository so callers depend only on the interface.
 */
package com.jaltevio.notifications

import kotlinx.coroutines.CoroutineDispatcher
import sc.AirshipRepository
import wc.AirshipFlavorConfigurable

class AirshipAccessorFactory {

    fun createAirshipAccessor(
        ioContext: CoroutineDispatcher,
        airshipFlavorConfigurable: AirshipFlavorConfigurable
    ): AirshipRepository {
        return AirshipAccessor(ioContext, airshipFlavorConfigurable)
    }
}

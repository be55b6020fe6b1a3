package com.jaltevio.notifications

import rq.IoContext
import sc.AirshipRepository
import wc.AirshipFlavorConfigurable

/**
 * Builds the Airship accessor behind its repository interface so callers depend only on
 * AirshipRepository.
 */
class AirshipAccessorFactory {

    fun createAirshipAccessor(
        ioContext: IoContext,
        airshipFlavorConfigurable: AirshipFlavorConfigurable
    ): AirshipRepository {
        return AirshipAccessor(ioContext, airshipFlavorConfigurable)
    }
}

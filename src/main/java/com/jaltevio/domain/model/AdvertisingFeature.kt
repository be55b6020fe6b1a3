package com.jaltevio.domain.model

import java.io.Serializable

/**
 * The advertising feature of a commercial article, handed to the lead media view as a whole.
 */
class AdvertisingFeature : Serializable

package com.jaltevio.domain.model

import java.io.Serializable

/**
 * The utm_source, utm_medium and utm_campaign values an article was opened with.
 */
data class UtmParams(
    val utmSource: String?,
    val utmMedium: String?,
    val utmCampaign: String?
) : Serializable

/*
 * Reads push deep-link URIs. The scheme must match the configured one, the host selects article or
 * feature, and the last path segment gives either an article id or the premium marker.
 */
package com.jaltevio.notifications

import android.net.Uri
import fg.PriceTextFormatter

/**
 * Parses the deep links opened from Airship push notifications.
 */
class DeepLinkParser(private val urbanAirshipUriSchema: String) {

    private fun isArticleOrFeatureHost(host: String?) =
        ARTICLE_PATH.equals(host, ignoreCase = true) ||
                FEATURE_PATH.equals(host, ignoreCase = true)

    /**
     * A null URI gives false; the host and scheme are compared case-insensitively.
     */
    fun isUrbanAirshipLink(intentData: Uri?) = intentData != null &&
            isArticleOrFeatureHost(intentData.host) &&
            urbanAirshipUriSchema.equals(intentData.scheme, ignoreCase = true)

    fun isPremiumFeature(intentData: Uri?) =
        FEATURE_PATH.equals(intentData?.host, ignoreCase = true) &&
        FEATURE_PREMIUM_PATH.equals(intentData?.lastPathSegment?.trim(), ignoreCase = true)

    fun getArticleId(intentData: Uri?): String {
        val isPremiumFeature = isPremiumFeature(intentData)
        return if (isPremiumFeature.not()) intentData?.lastPathSegment?.trim() ?: "" else ""
    }

    /**
     * Returns null when the URI or its query is null.
     */
    fun getDecodedQuery(intentData: Uri?) = intentData?.query?.let {
        PriceTextFormatter.decodeQuery(it)
    }

    companion object {
        private const val ARTICLE_PATH = "article"
        private const val FEATURE_PATH = "feature"
        private const val FEATURE_PREMIUM_PATH = "premium"
    }
}

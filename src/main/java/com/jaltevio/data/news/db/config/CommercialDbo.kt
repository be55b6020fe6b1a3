/*
 * Embedded sponsorship data whose advertisingFeature is null until set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with a sponsored article's advertising feature.
 */
class CommercialDbo() : EmbeddedRealmObject {
    var advertisingFeature: String? = null
}

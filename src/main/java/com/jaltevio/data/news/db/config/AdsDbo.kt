/*
 * Ad settings kept inside a config record. Realm builds it with the empty constructor, and the
 * three-argument one fills the two ids and the article-swipe frequency.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with the config's ad settings. The remote config's ad id is the ad unit
 * the stores read; the ad server URL and refresh rate stay at their defaults unless set.
 */
class AdsDbo() : EmbeddedRealmObject {
    var adUnitId: String = ""

    var videoAdId: String = ""

    var frequencyInArticleSwiping: Int = 0

    var adServerUrl: String = ""

    var refreshRate: Int = 0

    constructor(adId: String, videoAdId: String, frequencyInArticleSwiping: Int) : this() {
        this.adUnitId = adId
        this.videoAdId = videoAdId
        this.frequencyInArticleSwiping = frequencyInArticleSwiping
    }
}

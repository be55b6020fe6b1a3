/*
 * Embedded wall settings. The constructor fills term, reset period and the two allowances, leaving
 * meterLimit and displayCount at 0 and message empty.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with the metered wall: the articles an unregistered and an unsubscribed
 * reader may open in a period of unit terms (e.g. 30 "days"), the wall's reset period.
 */
class MeteredWallDbo() : EmbeddedRealmObject {
    var term: String = ""

    var unregisteredAllowance: Int = 0

    var unsubscribedAllowance: Int = 0

    var meterLimit: Int = 0

    var displayCount: Int = 0

    var resetPeriod: Int = 0

    var message: String = ""

    constructor(term: String, unit: Int, unregisteredAllowance: Int, unsubscribedAllowance: Int) : this() {
        this.term = term
        this.resetPeriod = unit
        this.unregisteredAllowance = unregisteredAllowance
        this.unsubscribedAllowance = unsubscribedAllowance
    }
}

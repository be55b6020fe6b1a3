/*
 * Embedded prompt settings; the constructor fills only limit, term and interval, so message stays
 * empty unless set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with the metered prompt (the soft nag): its article allowance is the
 * prompt's limit, shown within a period of unit terms.
 */
class MeteredPromptDbo() : EmbeddedRealmObject {
    var limit: Int = 0

    var term: String = ""

    var interval: Int = 0

    var message: String = ""

    constructor(articleSoftNagAllowance: Int, term: String, unit: Int) : this() {
        this.limit = articleSoftNagAllowance
        this.term = term
        this.interval = unit
    }
}

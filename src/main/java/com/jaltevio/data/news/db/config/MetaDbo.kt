/*
 * Publication data embedded in a config. All values, the publish time included, are kept as text,
 * so nothing here parses or orders them.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object describing when, by whom and in which version a config was published.
 */
class MetaDbo() : EmbeddedRealmObject {
    var configPublishTime: String = ""

    var configPublisher: String = ""

    var configVersion: String = ""

    constructor(configPublishTime: String, configPublisher: String, configVersion: String) : this() {
        this.configPublishTime = configPublishTime
        this.configPublisher = configPublisher
        this.configVersion = configVersion
    }
}

/*
 * Embedded Realm object that holds one audience string, empty until set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

class ThemeDbo() : EmbeddedRealmObject {
    var audience: String = ""

    constructor(audience: String) : this() {
        this.audience = audience
    }
}

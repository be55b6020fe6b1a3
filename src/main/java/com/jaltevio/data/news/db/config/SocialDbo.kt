/*
 * Embedded Realm object that holds one WhatsApp group URL string, which is empty by default.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

class SocialDbo() : EmbeddedRealmObject {
    var whatsAppGroupURL: String = ""

    constructor(whatsAppGroupURL: String) : this() {
        this.whatsAppGroupURL = whatsAppGroupURL
    }
}

/*
 * Embedded Realm object, kept within a parent object, that holds a list of entitlement strings.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class RegistrationDbo() : EmbeddedRealmObject {
    var entitlements: RealmList<String> = realmListOf()

    /**
     * Replaces the default empty list with the given one.
     */
    constructor(entitlements: RealmList<String>) : this() {
        this.entitlements = entitlements
    }
}

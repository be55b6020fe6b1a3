/*
 * Embedded premium settings. The constructor stores the given entitlement list and both names,
 * while tier stays empty until set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

/**
 * Embedded Realm object with the premium offer: its entitlement keys, names and tier.
 */
class PremiumDbo() : EmbeddedRealmObject {
    var entitlements: RealmList<String> = realmListOf()

    var name: String = ""

    var editName: String = ""

    var tier: String = ""

    constructor(entitlements: RealmList<String>, name: String, editName: String) : this() {
        this.entitlements = entitlements
        this.name = name
        this.editName = editName
    }
}

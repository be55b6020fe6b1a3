/*
 * Realm object holding the home configuration's entries in order and its publication meta, which
 * is null until set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The stored home configuration. Every instance has the same primary key, so saving with
 * UpdatePolicy.ALL replaces the one stored config.
 */
class HomeConfigDbo() : RealmObject {
    @PrimaryKey var id: String = ""

    var items: RealmList<HomeConfigItemDbo> = realmListOf()

    var meta: MetaDbo? = null
}

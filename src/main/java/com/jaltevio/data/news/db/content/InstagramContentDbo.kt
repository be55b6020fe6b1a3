/*
 * Realm object holding an Instagram embed's HTML under a unique id; parent resolves the ContentDbo
 * objects that reference it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class InstagramContentDbo() : RealmObject {

    // ContentDbo objects whose instagramContentDbo points at this object
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::instagramContentDbo)

    /**
     * Primary key: no two stored objects of this type may share an id.
     */
    @PrimaryKey
    var id: String = ""

    var html: String = ""

    constructor(id: String, html: String) : this() {
        this.id = id
        this.html = html
    }
}

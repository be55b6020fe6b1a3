/*
 * Realm object recording a live event's url, which is also its primary key; parent lists the
 * ContentDbo objects referencing it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class LiveEventContentDbo() : RealmObject {

    // ContentDbo objects whose liveEventContentDbo points at this object
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::liveEventContentDbo)

    /**
     * Two stored objects of this type cannot share a url.
     */
    @PrimaryKey
    var url: String = ""

    constructor(url: String) : this() {
        this.url = url
    }
}

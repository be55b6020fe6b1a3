/*
 * Realm object for one embed; a new one gets a fresh BsonObjectId as its primary key.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * A stored embed given as HTML.
 */
class EmbeddedContentDbo() : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var html: String = ""
}

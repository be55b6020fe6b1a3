/*
 * Realm object for one body paragraph, keyed by a fresh BsonObjectId, with its text empty until
 * set.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * A stored paragraph of an article's body (HTML text).
 */
class ParagraphContentDbo() : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var text: String = ""
}

/*
 * Realm object for one factbox, keyed by a fresh BsonObjectId. enabled is text, so reading it as a
 * flag means comparing strings.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * A stored factbox; enabled comes as text ("true" or "false").
 */
class FactboxContentDbo() : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var enabled: String = ""

    var subheading: String = ""

    var body: String = ""
}

/*
 * Realm object for one video, keyed by a fresh BsonObjectId. videoType is free text, and leadMedia
 * is null until set.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * A stored video: the player's video id and type (YouTube or JW), its duration in seconds and the
 * lead media shown before it plays.
 */
class VideoContentDbo() : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var videoId: String = ""

    var videoType: String = ""

    var duration: Int = 0

    var leadMedia: ContentDbo? = null
}

/*
 * Realm object for one episode, keyed by a fresh BsonObjectId; title is null and duration 0 until
 * set.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * A stored podcast episode of an article.
 */
class PodcastContentDbo() : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var podcastId: String = ""

    var title: String? = null

    var url: String = ""

    var duration: Int = 0
}

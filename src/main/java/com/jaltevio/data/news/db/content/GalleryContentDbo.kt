/*
 * Realm object for one gallery, keyed by a fresh BsonObjectId. leadMedia is null until set, and
 * images keeps its list order.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * A stored photo gallery: its lead media and its images in order.
 */
class GalleryContentDbo() : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var leadMedia: ContentDbo? = null

    var images: RealmList<ImageContentDbo> = realmListOf()
}

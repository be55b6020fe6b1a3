/*
 * Realm model for one image (its URL, text metadata, pixel size and alternate URLs) that content
 * items and galleries reference, with backlink queries resolving which of them point at it.
 */
package com.jaltevio.data.news.db.content

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * The empty primary constructor is what Realm uses to create instances; the secondary constructor
 * builds on it.
 */
open class ImageContentDbo() : RealmObject {
    /**
     * A new BsonObjectId is generated per instance, so each unsaved image gets its own key.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var url: String = ""

    var title: String? = null

    var caption: String? = null

    var imageCredit: String? = null

    /**
     * Width and height stay 0 until assigned.
     */
    var width: Int = 0

    var height: Int = 0

    var templateUrl: String? = null

    var thumbnailUrl: String? = null

    // Content items whose imageContentDbo points at this image
    val contentParent: RealmResults<ContentDbo> by backlinks(ContentDbo::imageContentDbo)

    // Galleries that list this image
    val galleryParent: RealmResults<GalleryContentDbo> by backlinks(GalleryContentDbo::images)

    /**
     * Takes non-null strings, though title, caption, credit and the alternate URLs are nullable
     * fields.
     */
    constructor(
        url: String,
        title: String,
        caption: String,
        imageCredit: String,
        width: Int,
        height: Int,
        templateUrl: String,
        thumbnailUrl: String
    ) : this() {
        this.url = url
        this.title = title
        this.caption = caption
        this.imageCredit = imageCredit
        this.width = width
        this.height = height
        this.templateUrl = templateUrl
        this.thumbnailUrl = thumbnailUrl
    }
}

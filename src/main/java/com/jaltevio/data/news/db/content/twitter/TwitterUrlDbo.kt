/*
 * Embedded tweet entity with the link as written, its expanded form, and its start and end
 * positions.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * A link in a stored tweet, with its place in the text.
 */
class TwitterUrlDbo() : EmbeddedRealmObject {
    var url: String = ""

    var expandedUrl: String = ""

    var start: Int = 0

    var end: Int = 0
}

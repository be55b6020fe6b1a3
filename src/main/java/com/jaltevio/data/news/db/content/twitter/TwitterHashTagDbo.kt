/*
 * Embedded tweet entity holding the tag text and two Int positions, both 0 until set.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * A hashtag in a stored tweet, with its place in the text.
 */
class TwitterHashTagDbo() : EmbeddedRealmObject {
    var text: String = ""

    var start: Int = 0

    var end: Int = 0
}

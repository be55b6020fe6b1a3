/*
 * Embedded tweet entity with the mentioned screen name and its start and end positions, both 0
 * until set.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * A user mentioned in a stored tweet, with its place in the text.
 */
class TwitterMentionDbo() : EmbeddedRealmObject {
    var screenName: String = ""

    var start: Int = 0

    var end: Int = 0
}

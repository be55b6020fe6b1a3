/*
 * Embedded author of a tweet; profileImageUrl is the only optional field and is null until set.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * A stored tweet's author.
 */
class TwitterAuthorDbo() : EmbeddedRealmObject {
    var name: String = ""

    var screenName: String = ""

    var profileImageUrl: String? = null
}

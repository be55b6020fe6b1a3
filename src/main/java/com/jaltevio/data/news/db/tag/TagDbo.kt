/*
 * Realm object with only a tag's selection and orderIndex, unselected at -1 by default.
 */
package com.jaltevio.data.news.db.tag

import io.realm.kotlin.types.RealmObject

/**
 * A followable tag; selected tags share one order sequence with topics and authors.
 */
class TagDbo() : RealmObject {
    var isSelected: Boolean = false

    var orderIndex: Long = -1
}

/*
 * Realm object for one author: its id, its name and the user's choice, unselected with orderIndex
 * -1 until changed.
 */
package com.jaltevio.data.news.db.author

import io.realm.kotlin.types.RealmObject

/**
 * A followable author; selected authors share one order sequence with topics and tags.
 */
class AuthorDbo() : RealmObject {
    var authorId: Long = 0

    var name: String = ""

    var isSelected: Boolean = false

    var orderIndex: Long = -1
}

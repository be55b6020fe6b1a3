/*
 * Realm object for one configured topic, unique by key, with its group, texts, ad unit and
 * targeting, URL, prefix and the user's choice.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A topic of the topic configuration with the user's selection; orderIndex -1 means not placed.
 */
class ConfigTopicDbo() : RealmObject {
    @PrimaryKey var key: String = ""

    var groupKey: String = ""

    var name: String = ""

    var description: String = ""

    var adUnit: String = ""

    var adTargeting: String = ""

    var url: String = ""

    var prefix: String = ""

    var isSelected: Boolean = false

    var orderIndex: Long = -1
}

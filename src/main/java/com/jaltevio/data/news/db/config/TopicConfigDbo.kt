/*
 * Realm object holding the topics in list order, each one a ConfigTopicDbo.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/**
 * The topic configuration: the list of topics a user can choose from.
 */
class TopicConfigDbo() : RealmObject {
    var topics: RealmList<ConfigTopicDbo> = realmListOf()
}

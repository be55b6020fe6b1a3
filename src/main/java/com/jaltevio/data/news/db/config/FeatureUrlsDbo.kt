/*
 * URLs of the app's sections kept inside a config, all empty text by default.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with the URLs of the app's features. The remote config's podcast and
 * topics URLs are the podcast and topic URLs the stores read.
 */
class FeatureUrlsDbo() : EmbeddedRealmObject {
    var edit: String = ""

    var exclusiveOffers: String = ""

    var homeFeed: String = ""

    var myNews: String = ""

    var newsBriefing: String = ""

    var podcastUrl: String = ""

    var puzzles: String = ""

    var topicUrl: String = ""

    var sportUrl: String = ""

    var mostPopularUrl: String = ""

    var searchUrl: String = ""

    var recentUrl: String = ""

    var videoUrl: String = ""

    var ampUrl: String = ""

    /**
     * Fills eight of the fourteen URLs; sport, most popular, search, recent, video and AMP stay
     * empty until set.
     */
    constructor(
        edit: String,
        exclusiveOffers: String,
        homeFeed: String,
        myNews: String,
        newsBriefing: String,
        podcast: String,
        puzzles: String,
        topics: String
    ) : this() {
        this.edit = edit
        this.exclusiveOffers = exclusiveOffers
        this.homeFeed = homeFeed
        this.myNews = myNews
        this.newsBriefing = newsBriefing
        this.podcastUrl = podcast
        this.puzzles = puzzles
        this.topicUrl = topics
    }
}

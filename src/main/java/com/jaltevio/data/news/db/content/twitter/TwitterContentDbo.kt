/*
 * Realm model of one tweet: text, optional author, creation time and lists of mentions, URLs and
 * hashtags, with the ContentDbo entries that reference it reachable through a backlink.
 */
package com.jaltevio.data.news.db.content.twitter

import com.jaltevio.data.news.db.content.ContentDbo

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public open class TwitterContentDbo : RealmObject {
    /**
     * Each stored tweet needs a distinct id, because Realm rejects a second object with the same
     * primary key.
     */
    @PrimaryKey
    public var id: String = ""

    public var text: String = ""

    public var author: TwitterAuthorDbo? = null

    /**
     * Stored as text, so Realm queries compare and sort it as a string, not as a time.
     */
    public var createdAt: String = ""

    public var mentions: RealmList<TwitterMentionDbo> = realmListOf()

    public var urls: RealmList<TwitterUrlDbo> = realmListOf()

    public var hashTags: RealmList<TwitterHashTagDbo> = realmListOf()

    // Content entries whose tweetContentDbo points at this tweet
    public val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::tweetContentDbo)
}

/*
 * Defines the Realm-stored record of a news article. It holds the article's text fields, flags and
 * dates, plus links to tag, author, content and commercial objects. A computed back-reference
 * lists the saved-article entries that point at it. Every property has a default, so Realm can
 * build an instance with no arguments.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.CommercialDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm keys stored articles by id, so no two stored articles can share an id; the empty default
 * has to be replaced before storing.
 */
class ArticleDbo : RealmObject {
    /**
     * The id of the story
     */
    @PrimaryKey
    var id: String = ""

    /**
     * The type of the data
     */
    var type: String = ""

    var subType: String? = null

    /**
     * Date of the story
     */
    var publishedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis(), 0)

    /**
     * Starts as a new ContentDbo rather than null, so a fresh article already has an empty lead
     * media object until one is assigned.
     */
    var leadMedia: ContentDbo? = ContentDbo()

    /**
     * Lists start empty rather than null, so callers can append to them without a null check.
     */
    var tags: RealmList<TagDbo> = realmListOf()

    var primaryTag: TagDbo? = null

    var homeSection: String? = null

    var authors: RealmList<AuthorDbo> = realmListOf()

    var ownerUrl: String? = null

    var offlineUrl: String = ""

    var url: String = ""

    var isCommentingEnabled: Boolean = false

    var content: RealmList<ContentDbo> = realmListOf()

    var volume: String? = null

    var articleStyle: String? = null

    var teaserStyle: String? = null

    var megaphone: String? = null

    var highlight: String? = null

    var emoji: String? = null

    var state: String? = null

    var registrationWall: Boolean = false

    var subscriptionRequired: Boolean = false

    var advertorial: Boolean = false

    var sponsored: Boolean = false

    var exclude: Boolean = false

    var heading: String = ""

    var socialHeadline: String? = null

    var title: String? = null

    var leadText: String? = null

    /**
     * Like publishedDate, this defaults to a value taken from the clock when the object is built.
     */
    var lastModifiedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis(), 0)

    var checksum: String? = null

    var channel: String? = null

    var commercial: CommercialDbo? = null

    var isRead: Boolean = false

    // Saved-article entries that link to this article through their articleDbo property
    val savedArticleDbos: RealmResults<SavedArticlesDbo> by backlinks(SavedArticlesDbo::articleDbo)
}

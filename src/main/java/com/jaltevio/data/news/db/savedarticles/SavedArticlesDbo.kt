/*
 * Realm object marking one saved article. Its id is the article's, so saving the same article
 * twice hits the same primary key.
 */
package com.jaltevio.data.news.db.savedarticles

import com.jaltevio.data.news.db.article.ArticleDbo
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A saved article: the stored article it points at, keyed by that article's id.
 */
class SavedArticlesDbo() : RealmObject {
    @PrimaryKey
    var id: String = ""

    var articleDbo: ArticleDbo? = null
}

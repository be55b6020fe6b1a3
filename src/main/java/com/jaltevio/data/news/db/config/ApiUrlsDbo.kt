/*
 * Article and list API URL sets kept inside a config. Each field starts as an empty set, so none
 * is null unless set so.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with the three API URL sets: the default one and the two chosen by the
 * configured domain (the remote config's express set is the primary one, express_us the secondary).
 */
class ApiUrlsDbo() : EmbeddedRealmObject {
    var default: ActualApiUrlsDbo? = ActualApiUrlsDbo()

    var primary: ActualApiUrlsDbo? = ActualApiUrlsDbo()

    var secondary: ActualApiUrlsDbo? = ActualApiUrlsDbo()

    constructor(default: ActualApiUrlsDbo, express: ActualApiUrlsDbo, expressUs: ActualApiUrlsDbo) : this() {
        this.default = default
        this.primary = express
        this.secondary = expressUs
    }

    /**
     * One set: the article API and list API URLs, empty text until set.
     */
    class ActualApiUrlsDbo() : EmbeddedRealmObject {
        var articleApi: String = ""

        var listApi: String = ""

        constructor(articleAPI: String, listAPI: String) : this() {
            this.articleApi = articleAPI
            this.listApi = listAPI
        }
    }
}

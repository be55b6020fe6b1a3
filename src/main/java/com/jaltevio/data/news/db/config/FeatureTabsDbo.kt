/*
 * Holds a title and subtitle for each of three feature tabs as Realm embedded objects, which are
 * stored inside a parent object rather than as records of their own.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

open class FeatureTabsDbo() : EmbeddedRealmObject {
    public var premium: FeatureDbo? = FeatureDbo()

    public var puzzle: FeatureDbo? = FeatureDbo()

    public var podcast: FeatureDbo? = FeatureDbo()

    /**
     * Runs the empty constructor first, which gives each tab a blank FeatureDbo, and then replaces
     * all three with the given non-null values.
     */
    public constructor(premium: FeatureDbo, puzzle: FeatureDbo, podcast: FeatureDbo) : this() {
        this.premium = premium
        this.puzzle = puzzle
        this.podcast = podcast
    }

    public open class FeatureDbo() : EmbeddedRealmObject {
        public var title: String = ""

        public var subtitle: String = ""

        public constructor(title: String, subtitle: String) : this() {
            this.title = title
            this.subtitle = subtitle
        }
    }
}

/*
 * Embedded onboarding settings. The constructor fills type and intro text, leaving title and
 * description empty until set.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with the onboarding's type and texts.
 */
class OnboardingDbo() : EmbeddedRealmObject {
    var type: String = ""

    var introText: String = ""

    var title: String = ""

    var description: String = ""

    constructor(type: String, introText: String) : this() {
        this.type = type
        this.introText = introText
    }
}

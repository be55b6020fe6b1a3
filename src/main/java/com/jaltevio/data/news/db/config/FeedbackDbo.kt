/*
 * Embedded config data whose fields are all empty text by default.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object with the feedback and policy links; the remote config's feedback e-mail
 * address is the feedback e-mail the stores read.
 */
class FeedbackDbo() : EmbeddedRealmObject {
    var affiliateLinkURL: String = ""

    var commentingHouseRulesURL: String = ""

    var editorialComplaintURL: String = ""

    var email: String = ""

    var privacyNoticeURL: String = ""

    var termAndConditionsURL: String = ""

    var title: String = ""

    var description: String = ""

    var hint: String = ""

    var url: String = ""

    var subject: String = ""

    /**
     * Fills the five links and the e-mail; title, description, hint, url and subject stay empty
     * until set.
     */
    constructor(
        affiliateLinkURL: String,
        commentingHouseRulesURL: String,
        editorialComplaintURL: String,
        feedbackEmailAddress: String,
        privacyNoticeURL: String,
        termAndConditionsURL: String
    ) : this() {
        this.affiliateLinkURL = affiliateLinkURL
        this.commentingHouseRulesURL = commentingHouseRulesURL
        this.editorialComplaintURL = editorialComplaintURL
        this.email = feedbackEmailAddress
        this.privacyNoticeURL = privacyNoticeURL
        this.termAndConditionsURL = termAndConditionsURL
    }
}

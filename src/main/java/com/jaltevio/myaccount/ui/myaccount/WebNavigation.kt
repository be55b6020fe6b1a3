/*
 * Builds Destinations, each a deferred intent that BaseFragment.navigateTo starts with the
 * fragment's context. Support and feedback both open FeedbackActivity, rating views a URI read
 * through ThemeUtil, and web content opens TermsPolicyActivity.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jaltevio.myaccount.ui.feedback.FeedbackActivity
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyType
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.tutorial.ui.TutorialActivity
import util.ThemeUtil

/**
 * The pages the account screen's links open: the app's own screens, or the store's page.
 */
object WebNavigation {
    /** A page, as the intent that opens it from a context. */
    fun interface Destination {
        /**
         * Receives the context only when the page is opened, so a Destination holds no context
         * itself.
         */
        fun intent(context: Context): Intent
    }

    fun supportPage() = feedbackPage()

    fun feedbackPage() = Destination { Intent(it, FeedbackActivity::class.java) }

    /**
     * Uri.parse does not validate its input; the ACTION_VIEW intent opens whatever app handles the
     * parsed URI.
     */
    fun rateAppPage() = Destination { Intent(Intent.ACTION_VIEW, Uri.parse(ThemeUtil.getFirstValue(it))) }

    fun aboutPage() = Destination { Intent(it, TutorialActivity::class.java) }

    fun webContent(type: WebContentType) = Destination {
        when (type) {
            WebContentType.PRIVACY_POLICY -> TermsPolicyActivity.createIntent(it, TermsPolicyType.PRIVACY_POLICY)
            // AI_NOTICE has no page type of its own and opens the terms page.
            WebContentType.TERMS_AND_CONDITIONS, WebContentType.AI_NOTICE ->
                TermsPolicyActivity.createIntent(it, TermsPolicyType.TERMS_AND_CONDITIONS)
        }
    }
}

/*
 * Converts the origin of a sign-in to the trigger that analytics reports, with one branch for each
 * origin. The when is the function's value, so it has to cover every origin. Only MyAccount also
 * looks at its trigger: ShareSubscription gives SHARE_SUBSCRIPTION, and any other trigger gives
 * SETTINGS_TAB.
 */
package app.analytics

import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger

/**
 * The engagement trigger reported for a sign-in started from this origin.
 */
fun SsoEventOrigin.toAnalyticsOrigin(): EngagementTrigger =
    when (this) {
        is SsoEventOrigin.SavedArticles -> EngagementTrigger.SAVED_ARTICLES
        is SsoEventOrigin.Comments -> EngagementTrigger.COMMENTING
        is SsoEventOrigin.Authors -> EngagementTrigger.FOLLOW_AUTHOR
        is SsoEventOrigin.Topics -> EngagementTrigger.FOLLOW_TOPICS
        is SsoEventOrigin.Edit -> EngagementTrigger.EDIT_TOPICS
        is SsoEventOrigin.LatestNews -> EngagementTrigger.LATEST_NEWS
        is SsoEventOrigin.ArticlePrimaryTagPlacement -> EngagementTrigger.ARTICLE_TOPIC_RECOMMENDATION
        is SsoEventOrigin.Subscription -> EngagementTrigger.SUBSCRIPTION
        is SsoEventOrigin.GarlaTra -> EngagementTrigger.IN_FEED_PLACEMENT
        is SsoEventOrigin.MyAccount ->
            if (trigger == Trigger.ShareSubscription) EngagementTrigger.SHARE_SUBSCRIPTION else EngagementTrigger.SETTINGS_TAB
        is SsoEventOrigin.Puzzle -> EngagementTrigger.PUZZLES
        // Paywall and Onboarding are matched by value, not by type as the origins above are.
        SsoEventOrigin.Paywall -> EngagementTrigger.PAYWALL
        SsoEventOrigin.Onboarding -> EngagementTrigger.ONBOARDING
    }

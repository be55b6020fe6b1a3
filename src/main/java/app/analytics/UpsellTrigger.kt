/*
 * Names what led to an upsell and is passed to SubscriptionTracker; label holds each constant's
 * text.
 */
package app.analytics

enum class UpsellTrigger(val label: String) {
    NOT_SET("not set"),
    REMOVE_ADS("remove ads"),
    SOFT_NAG("soft nag"),
    IN_FEED_PLACEMENT("in feed placement"),
    SETTINGS_TAB("settings tab"),
    LISTEN_TO_ARTICLE("listen to article"),
    PUZZLES("puzzles"),
    EDIT("edit"),
    DAILY_BRIEFING("daily briefing"),
    /**
     * The label splits the word into pay wall, which matches EngagementTrigger.PAYWALL.
     */
    PAYWALL("pay wall"),
    PREMIUM_TAB("premium tab"),
    EXCLUSIVE_OFFERS("exclusive offers"),
    PREMIUM_ARTICLE("premium article")
}

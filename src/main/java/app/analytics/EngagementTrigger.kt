/*
 * Names what started a sign-up or login flow; SignUpTracker takes these constants, and label holds
 * each one's text.
 */
package app.analytics

enum class EngagementTrigger(val label: String) {
    COMMENTING("commenting"),
    BOOKMARKING("bookmarking"),
    ONBOARDING("onboarding"),
    IN_FEED_PLACEMENT("in feed placement"),
    SHARE_SUBSCRIPTION("share subscription"),
    SETTINGS_TAB("settings tab"),
    SAVED_ARTICLES("saved articles"),
    EDIT_TOPICS("edit topics"),
    /**
     * From here on some labels differ from the constant names: FOLLOW_TOPICS is singular and
     * FOLLOW_AUTHOR adds popup, so code that matches on label must use these exact strings.
     */
    FOLLOW_TOPICS("follow topic"),
    FOLLOW_AUTHOR("follow author popup"),
    PUZZLES("puzzles"),
    LATEST_NEWS("latest news"),
    PAYWALL("pay wall"),
    SUBSCRIPTION("subscription"),
    PREMIUM("premium tab"),
    ARTICLE_TOPIC_RECOMMENDATION("article topic recommendation")
}

/*
 * Gives each onboarding page its background as a color resource id.
 */
package backgrounds

import com.jaltevio.main.R

/**
 * The background of each onboarding page.
 */
class OnboardingBackgrounds {
    /**
     * Each method returns the resource id, not a resolved color.
     */
    fun linkAccounts() = R.color.onboarding_background_link_accounts

    fun personaliseFeed() = R.color.onboarding_background_personalise_feed

    fun saveStories() = R.color.onboarding_background_save_stories

    fun comment() = R.color.onboarding_background_comment
}

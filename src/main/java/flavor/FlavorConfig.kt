package flavor

import androidx.annotation.DrawableRes

/**
 * The build flavor's settings, handed to the teaser loading that shapes a list for it.
 */
interface FlavorConfig {
    /** The flavor's logo, also the placeholder of teaser images. */
    @DrawableRes
    fun logoDrawableRes(): Int

    /** Whether the flavor offers saving articles from teasers. */
    fun isFlavorFeatureEnabled(): Boolean

    /** Whether the flavor sells subscriptions, so subscriber-only content is locked. */
    fun isSubscriptionEnabled(): Boolean

    /** The site's name, which prefixes the page names sent to analytics. */
    fun getSiteName(): String

    /** The podcast player's artwork placeholder: the flavor's logo. */
    @get:DrawableRes
    val podcastPlaceholderRes: Int
        get() = logoDrawableRes()

    /** Whether the flavor shows ads between the teasers of the home feed. */
    fun isInlineAdsEnabled(): Boolean = true

    /** The teaser image placeholder of the home feed: the flavor's logo. */
    @DrawableRes
    fun placeholderDrawable(): Int = logoDrawableRes()

    /** Whether the app runs in its tablet layout; the phone layout here. */
    val isTablet: Boolean
        get() = false
}

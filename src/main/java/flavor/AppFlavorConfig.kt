package flavor

import android.content.Context

/**
 * The app's one flavor: its logo, saving articles from teasers and selling subscriptions, with the
 * site's name from app_name.
 */
class AppFlavorConfig(private val context: Context) : FlavorConfig {
    override fun logoDrawableRes(): Int = app.R.drawable.ic_app_logo_no_background

    override fun isFlavorFeatureEnabled(): Boolean = true

    override fun isSubscriptionEnabled(): Boolean = true

    override fun getSiteName(): String = context.getString(app.R.string.app_name)
}

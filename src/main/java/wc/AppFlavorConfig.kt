package wc

import android.content.Context
import app.R
import flavor.FlavorConfig

/**
 * The build flavor's settings, read from the app's resources.
 */
class AppFlavorConfig(private val context: Context) : FlavorConfig {
    override fun logoDrawableRes(): Int = R.drawable.ic_app_logo_no_background

    override fun isFlavorFeatureEnabled(): Boolean = context.resources.getBoolean(R.bool.flavor_feature_enabled)

    override fun isSubscriptionEnabled(): Boolean = context.resources.getBoolean(R.bool.subscription_enabled)

    override fun getSiteName(): String = context.getString(R.string.app_name)
}

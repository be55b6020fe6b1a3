/*
 * Gives fixed answers: the logo without background, the feature and subscription flags on, and the
 * app name read from the context on each call. Every other member keeps FlavorConfig's defaults.
 */
package flavor

import android.content.Context
import com.solrodor.getreading.R

/**
 * The app's one flavor: its logo, its name as the site name; it offers saving articles and sells
 * subscriptions.
 */
class AppFlavorConfig(private val context: Context) : FlavorConfig {
    override fun logoDrawableRes(): Int = R.drawable.ic_app_logo_no_background

    override fun isFlavorFeatureEnabled(): Boolean = true

    override fun isSubscriptionEnabled(): Boolean = true

    override fun getSiteName(): String = context.getString(R.string.app_name)
}

/*
 * Supplies the Airship settings from the app module's string, boolean, drawable and colour
 * resources, read through the given context on each call.
 */
package wc

import android.content.Context
import androidx.core.content.ContextCompat
import app.R

/**
 * The flavor's Airship settings, read from the app's resources.
 */
class AirshipFlavorConfig(private val context: Context) : AirshipFlavorConfigurable {
    override fun productionAppKey(): String = context.getString(R.string.urban_airship_production_app_key)

    override fun productionAppSecret(): String = context.getString(R.string.urban_airship_production_app_secret)

    override fun inProduction(): Boolean = context.resources.getBoolean(R.bool.urban_airship_in_production)

    /**
     * Returns the drawable's resource id, not a loaded drawable.
     */
    override fun notificationIcon(): Int = R.drawable.ic_app_logo_no_background

    override fun notificationAccentColor(): Int = ContextCompat.getColor(context, R.color.notification_accent)

    override fun urbanAirshipUriSchema(): String = context.getString(R.string.urban_airship_uri_schema)
}

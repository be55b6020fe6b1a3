/*
 * Puts the per-flavor Airship settings behind one contract, so callers need not know where the
 * values come from.
 */
package wc

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The build flavor's Airship settings: production keys, which key pair is used, and how
 * notifications look.
 */
interface AirshipFlavorConfigurable {
    fun productionAppKey(): String
    fun productionAppSecret(): String
    fun inProduction(): Boolean
    /**
     * A drawable resource id, unlike the resolved colour below.
     */
    @DrawableRes fun notificationIcon(): Int
    @ColorInt fun notificationAccentColor(): Int
    fun urbanAirshipUriSchema(): String
}

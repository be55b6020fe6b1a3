/*
 * Takes off Airship through the accessor that AirshipAccessorFactory builds from an
 * AirshipFlavorConfig. It then checks the options held by the shared UAirship against the
 * flavour's keys, production flag, notification icon and accent colour.
 */
package wc

import android.app.Application
import androidx.core.content.ContextCompat
import app.R
import com.jaltevio.notifications.AirshipAccessorFactory
import com.urbanairship.UAirship
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AirshipFlavorConfigTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun airshipTakesOffWithTheFlavorsProductionPairAndLook() {
        // Dispatchers.Unconfined runs any coroutine the accessor starts on this thread up to its
        // first suspension, so none of it waits on a dispatcher before the checks below.
        AirshipAccessorFactory().createAirshipAccessor(Dispatchers.Unconfined, AirshipFlavorConfig(app)).takeOff(app)
        val options = UAirship.shared().airshipConfigOptions
        assertEquals(app.getString(R.string.urban_airship_production_app_key), options.productionAppKey)
        assertEquals(app.getString(R.string.urban_airship_production_app_secret), options.productionAppSecret)
        assertEquals("development-app-key", options.developmentAppKey)
        // With inProduction false, Airship uses the development key rather than the production
        // pair checked above.
        assertFalse(options.inProduction)
        assertEquals(R.drawable.ic_app_logo_no_background, options.notificationIcon)
        // The icon is checked as a resource id, but the accent as a resolved colour value rather
        // than its resource id.
        assertEquals(ContextCompat.getColor(app, R.color.notification_accent), options.notificationAccentColor)
    }
}

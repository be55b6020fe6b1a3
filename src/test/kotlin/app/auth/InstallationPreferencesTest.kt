/*
 * Exercises InstallationPreferences against the Robolectric application's storage. The
 * installation id outlives new store and repository objects until resetInstallation. Registration
 * records the app's version code, and a newer version code marks the installation as needing an
 * update. setAppVersion changes the version the package manager reports, which the store reads
 * when it registers and compares.
 */
package app.auth

import android.content.Context
import com.loginradius.androidsdk.api.AuthenticationAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallationPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Writes longVersionCode into the shadow package manager's package info, so later version
     * reads in the same test see the new value.
     */
    private fun setAppVersion(versionCode: Long) {
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).longVersionCode = versionCode
    }

    @Test
    fun theSessionKeepsOneInstallationIdUntilTheInstallationIsReset() {
        val id = LoginRadiusLoginRepository(AuthenticationAPI(), InstallationPreferences(context)).getInstallationId()
        assertTrue(id.isNotEmpty())
        // A second repository over a new InstallationPreferences returns the same id, so the id is
        // stored rather than held in memory.
        assertEquals(id, LoginRadiusLoginRepository(AuthenticationAPI(), InstallationPreferences(context)).getInstallationId())

        InstallationPreferences(context).resetInstallation()
        assertNotEquals(id, InstallationPreferences(context).getInstallationIdentifier())
    }

    @Test
    fun aRegistrationIsSentForItsIdAndAgedByANewerAppVersion() {
        setAppVersion(7)
        val store = InstallationPreferences(context)
        assertTrue(store.isFirstLaunch())
        assertFalse(store.isInstallationSent())

        store.registerInstallation()
        assertTrue(store.isRegistered())
        assertTrue(store.isInstallationSent())
        assertEquals(7, store.getInstallationVersion())
        assertFalse(store.needsUpdate())

        // Version 8 is newer than the registered 7, so needsUpdate and isUpgraded turn true
        // without registering again.
        setAppVersion(8)
        assertTrue(store.needsUpdate())
        assertTrue(store.isUpgraded())

        // Changing the id clears the sent flag even though the installation was registered.
        store.setInstallationIdentifier("new-id")
        assertFalse(store.isInstallationSent())
    }

    @Test
    fun clearingForgetsTheRegistrationButKeepsTheId() {
        val store = InstallationPreferences(context)
        store.setInstallationIdentifier("kept-id")
        store.registerInstallation()
        store.clearInstallation()
        assertTrue(store.isFirstLaunch())
        assertEquals(0, store.getInstallationVersion())
        assertEquals("kept-id", store.getInstallationIdentifier())
    }
}

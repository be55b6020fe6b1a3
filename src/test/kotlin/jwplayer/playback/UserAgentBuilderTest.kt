/*
 * Checks that the user agent is built from the app's package version, the Android release, the
 * device model and the base OS. A context whose package cannot be looked up must yield "?" as the
 * version.
 */
package jwplayer.playback

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserAgentBuilderTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Mirrors the exact layout the builder must produce. The Build fields come from the
     * Robolectric device, so the expected text follows whatever SDK the test runs on.
     */
    private fun expected(version: String?) = "JW Player SDK for Android/" + version +
        " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL +
        " Build/" + Build.VERSION.BASE_OS + ") ExoPlayerLib/1.1.1"

    @Test
    fun namesAppVersionOsAndDevice() {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        assertEquals(expected(version), UserAgentBuilder.getUserAgent(context))
    }

    @Test
    fun unknownPackageGivesQuestionMarkVersion() {
        val unknown = object : ContextWrapper(context) {
            // The package manager knows no such package, so the version lookup fails and the
            // builder falls back.
            override fun getPackageName() = "no.such.package"
        }
        assertEquals(expected("?"), UserAgentBuilder.getUserAgent(unknown))
    }
}

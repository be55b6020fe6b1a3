/*
 * Checks under Robolectric that reading the advertising id fails with
 * GooglePlayServicesNotAvailableException, and that the helper's ad unit id flow has replayed
 * nothing afterwards.
 */
package ads

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultAdIdHelperTest {
    @Test
    fun withoutPlayServicesTheReadFailsAndNoAdvertisingIdIsReplayed() = runBlocking {
        val helper = DefaultAdIdHelper(RuntimeEnvironment.getApplication())
        // runCatching keeps the exception thrown on Dispatchers.IO so its type can be asserted;
        // error.toString() becomes the failure message.
        val error = runCatching { withContext(Dispatchers.IO) { helper.fetchAdvertisingId() } }.exceptionOrNull()
        assertTrue(error.toString(), error is GooglePlayServicesNotAvailableException)
        assertEquals(emptyList<String>(), helper.observeAdUnitIds().replayCache)
    }
}

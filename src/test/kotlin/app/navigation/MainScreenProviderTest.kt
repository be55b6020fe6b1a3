/*
 * Checks that MainScreenProvider always hands out the same main screen, and that its idling
 * resource, named MainIdlingResource, still reports idle right after an increment.
 */
package app.navigation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MainScreenProviderTest {

    @Test
    fun everyCallSharesOneMainScreenWhoseIdlingResourceStaysIdle() {
        val screen = MainScreenProvider.createMainScreen()
        assertSame(screen, MainScreenProvider.createMainScreen())
        screen.increment()
        assertEquals("MainIdlingResource", screen.getIdlingResource().name)
        assertTrue(screen.getIdlingResource().isIdleNow)
    }
}

/*
 * Pins the analytics name of every PageScreenType in declaration order, so adding or reordering an
 * entry fails here.
 */
package app.analytics2

import app.pages.PageScreenType
import org.junit.Assert.assertEquals
import org.junit.Test

class PageScreenTypeExtensionsTest {
    @Test
    fun eachScreenTypeHasItsAnalyticsName() {
        assertEquals(
            listOf("home", "section", "topic", "article"),
            PageScreenType.entries.map { it.toAnalyticsName() }
        )
    }
}

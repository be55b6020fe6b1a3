/*
 * Checks ElapsedTimeFormatter's article labels against the real clock. Under a minute reads "Just
 * now", then whole minutes up to 59, then whole hours from 60 minutes until 25 hours have passed,
 * and an empty label after that. Future dates are labelled by their distance, like past ones.
 * elapsedTime is also checked directly with fixed dates.
 */
package timeformat

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ElapsedTimeFormatterTest {
    private val formatter = ElapsedTimeFormatter(RuntimeEnvironment.getApplication())

    /**
     * The default extra 30 seconds puts each date mid-minute, so a little clock movement during
     * the test cannot cross a boundary.
     */
    private fun ago(minutes: Long, extraSeconds: Long = 30): Date =
        Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes) - extraSeconds * 1000)

    @Test
    fun labelsAnArticleByTheMinutesSinceIt() {
        assertEquals("45m ago", formatter.formatArticleDate(ago(45)))
    }

    @Test
    fun underAMinuteIsJustNowAndFiftyNineMinutesStillCountsMinutes() {
        assertEquals("Just now", formatter.formatArticleDate(ago(0, extraSeconds = 50)))
        assertEquals("59m ago", formatter.formatArticleDate(ago(59)))
    }

    @Test
    fun fromAnHourOnWholeHoursAreShown() {
        assertEquals("1h ago", formatter.formatArticleDate(ago(60)))
        // 150 minutes truncate to 2 hours.
        assertEquals("2h ago", formatter.formatArticleDate(ago(150)))
        assertEquals("23h ago", formatter.formatArticleDate(ago(24 * 60 - 1)))
    }

    @Test
    fun exactlyADayStillShowsHoursAndOlderShowsNothing() {
        assertEquals("24h ago", formatter.formatArticleDate(ago(24 * 60)))
        // 24 hours, 59 minutes and 30 seconds still read 24h; the label only goes blank at a full
        // 25 hours.
        assertEquals("24h ago", formatter.formatArticleDate(ago(25 * 60 - 1)))
        assertEquals("", formatter.formatArticleDate(ago(25 * 60)))
    }

    @Test
    fun futureDatesCountLikePastOnes() {
        // 125 minutes ahead is labelled as if it were 125 minutes ago: 2h.
        val inTwoHours = Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(125))
        assertEquals("2h ago", formatter.formatArticleDate(inTwoHours))
    }

    @Test
    fun elapsedTimeIsSignedAndTruncatesTowardZero() {
        val start = Date(1_700_000_000_000)
        val later = Date(start.time + 119_000)
        // 119 000 ms is 1 minute 59 seconds, truncated to 1; swapping the arguments gives -1, not
        // -2.
        assertEquals(1, formatter.elapsedTime(start, later, TimeUnit.MINUTES))
        assertEquals(-1, formatter.elapsedTime(later, start, TimeUnit.MINUTES))
        assertEquals(119_000, formatter.elapsedTime(start, later, TimeUnit.MILLISECONDS))
    }
}

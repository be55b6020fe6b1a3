/*
 * Checks TimestampFormatter, partly through TimeLabelFormatter. formatUpper applies the given
 * pattern and upper-cases the result, with English day and month names whatever the default
 * locale. formatRelative gives the same relative labels as ElapsedTimeFormatter.
 */
package timeformat

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TimestampFormatterTest {
    /**
     * Undoes, after each test, the German locale that one test sets.
     */
    private val savedLocale = Locale.getDefault()
    private val elapsed = ElapsedTimeFormatter(RuntimeEnvironment.getApplication())

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    /**
     * Built in local time, so the formatted clock time is 9:30 in any time zone.
     */
    private fun march5th2024At0930(): Long =
        Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, 5, 9, 30) }.timeInMillis

    @Test
    fun formatsATimestampInUpperCase() {
        val formatter: TimeLabelFormatter = TimestampFormatter(elapsed, "d MMM yyyy, h:mm a")
        // The AM marker is upper-cased too.
        assertEquals("5 MAR 2024, 9:30 AM", formatter.formatUpper(march5th2024At0930()))
    }

    @Test
    fun monthNamesStayEnglishWhateverTheDeviceLocale() {
        Locale.setDefault(Locale.GERMANY)
        val formatter = TimestampFormatter(elapsed, "EEEE d MMMM")
        // Under a German default locale, the day and month names still come out in English.
        assertEquals("TUESDAY 5 MARCH", formatter.formatUpper(march5th2024At0930()))
    }

    @Test
    fun relativeLabelCountsFromNow() {
        val formatter: TimeLabelFormatter = TimestampFormatter(elapsed, "d MMM yyyy")
        val twoAndAHalfHoursAgo = System.currentTimeMillis() - 150 * 60_000L
        // 150 minutes ago truncates to 2 hours.
        assertEquals("2h ago", formatter.formatRelative(twoAndAHalfHoursAgo))
    }
}

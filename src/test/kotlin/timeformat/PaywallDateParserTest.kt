/*
 * Checks PaywallDateParser through the DateParser interface under the UK locale. It parses text
 * with a two-digit day, a full month name and a year to local midnight, and formats dates back
 * into the same form. It also counts whole days between parsed dates. Text it cannot parse reads
 * as the current time.
 */
package timeformat

import datetime.DateParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PaywallDateParserTest {
    /**
     * Captured before init changes the locale, and restored after each test so other tests keep
     * theirs.
     */
    private val savedLocale = Locale.getDefault()
    private val parser: DateParser

    init {
        // Set before the parser is built, so both its parsing and its formatting here run under
        // the UK locale.
        Locale.setDefault(Locale.UK)
        val context = RuntimeEnvironment.getApplication()
        parser = PaywallDateParser(context, ElapsedTimeFormatter(context))
    }

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    /**
     * clear() zeroes every field, including the time of day, so the result is local midnight of
     * that day.
     */
    private fun midnight(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply { clear(); set(year, month, day) }.time

    @Test
    fun parsesAPaywallDate() {
        assertEquals(midnight(2024, Calendar.MARCH, 5), parser.parseOrNow("05 March 2024"))
    }

    @Test
    fun formattedDatesParseBackToTheSameDay() {
        val periodEnd = midnight(2024, Calendar.MARCH, 1)
        val text = parser.formatDate(periodEnd)
        assertEquals("01 March 2024", text)
        assertTrue(parser.isParseable(text))
        assertEquals(periodEnd.time, parser.toMillis(text))
        // toDate turns the millis back into the same instant.
        assertEquals(periodEnd, parser.toDate(periodEnd.time))
    }

    @Test
    fun periodLengthIsCountedInWholeDaysBetweenParsedDates() {
        val start = parser.parseOrNow("01 February 2024")
        val end = parser.parseOrNow("01 March 2024")
        // The test's year is a leap year, so February spans 29 days.
        assertEquals(29, parser.elapsedTime(start, end, TimeUnit.DAYS))
    }

    @Test
    fun unparseableTextIsNotParseableAndReadsAsNow() {
        assertFalse(parser.isParseable(null))
        // A numeric year-month-day form is not accepted.
        assertFalse(parser.isParseable("2024-03-05"))
        val before = System.currentTimeMillis()
        val parsed = parser.parseOrNow("not a date")
        // Empty text also falls back to the current time.
        val millis = parser.toMillis("")
        val after = System.currentTimeMillis()
        // Falling back to now is checked as a value between clock readings taken around the calls.
        assertTrue(parsed.time in before..after)
        assertTrue(millis in before..after)
    }
}

/*
 * Parses and formats dates with one SimpleDateFormat, whose pattern comes from a string resource
 * and whose locale is the device default. A failed parse becomes the current time in parseOrNow
 * and toMillis, while isParseable reports it as false. Elapsed-time math is delegated to
 * ElapsedTimeFormatter.
 */
package timeformat

import android.content.Context
import common.R
import datetime.DateParser
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Parse date from text to [Date]
 */
class PaywallDateParser(context: Context, private val elapsedTimeFormatter: ElapsedTimeFormatter) :
    DateParser {
    private val dateFormat = SimpleDateFormat(
        context.getString(R.string.metered_paywall_date_format),
        Locale.getDefault()
    )

    override fun parseOrNow(dateAsString: String): Date =
        try {
            parseStrict(dateAsString)
        } catch (e: ParseException) {
            Calendar.getInstance().time
        }

    override fun toDate(dateAsLong: Long): Date = Date(dateAsLong)
    override fun toMillis(dateAsText: String): Long = parseOrNow(dateAsText).time

    override fun isParseable(dateAsString: String?): Boolean =
        if (dateAsString == null) false
        else
            try {
                parseStrict(dateAsString)
                true
            } catch (e: ParseException) {
                false
            }

    override fun formatDate(date: Date): String = dateFormat.format(date)

    override fun elapsedTime(date1: Date, date2: Date, timeUnit: TimeUnit): Long =
        elapsedTimeFormatter.elapsedTime(date1, date2, timeUnit)

    /**
     * SimpleDateFormat.parse(String) throws ParseException instead of returning null when no date
     * is found, and that is the exception the callers catch.
     */
    private fun parseStrict(dateAsString: String): Date = dateFormat.parse(dateAsString)!!
}

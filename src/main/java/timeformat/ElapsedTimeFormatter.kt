/*
 * Turns the gap between two dates into short labels, using string resources loaded once when the
 * formatter is built. formatArticleDate measures whole minutes up to now and then picks minutes,
 * whole hours, or an empty string. PaywallDateParser reuses elapsedTime for its own date math.
 */
package timeformat

import android.content.Context
import android.content.res.Resources
import common.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ElapsedTimeFormatter(context: Context) {
    private val resources: Resources = context.resources
    private val justNowText: String = resources.getString(R.string.just_now)
    private val minutesText: String = resources.getString(R.string.minutes)
    private val hoursText: String = resources.getString(R.string.hours)

    fun elapsedTime(
        date1: Date,
        date2: Date,
        timeUnit: TimeUnit
    ): Long {
        // The result is negative when date2 is before date1. TimeUnit.convert truncates, so 119999
        // ms gives 1 minute.
        val diff = date2.time - date1.time
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS)
    }

    /**
     * Joins the number and suffix with no separator, for example 5 followed by minutesText. A zero
     * gives only valueZero.
     */
    private fun formatCount(value: Int, valueZero: String, valueOther: String): String =
        if (value == 0) valueZero else value.toString() + valueOther

    private fun minutesBetween(oldestDate: Date, newestDate: Date): Int =
        abs(elapsedTime(oldestDate, newestDate, TimeUnit.MINUTES)).toInt()

    private fun toHours(minutes: Int): Int = minutes / 60

    private fun formatHours(hours: Int): String = formatCount(hours, hoursText, hoursText)

    private fun formatMinutes(minutes: Int): String = formatCount(minutes, justNowText, minutesText)

    fun formatArticleDate(articleDate: Date): String {
        val timeDiff = minutesBetween(articleDate, Date())
        return when {
            // Up to 59 minutes shows minutes, and 0 minutes shows the just-now text. abs counts
            // future dates the same as past ones.
            timeDiff <= 59 -> formatMinutes(timeDiff)
            toHours(timeDiff) <= 23 -> {
                formatHours(toHours(timeDiff))
            }
            // Handles exactly 24 hours: 1450 minutes gives 24 and is formatted, while 1500 minutes
            // gives 25 and falls through to the empty string.
            toHours(timeDiff) < 25 -> {
                formatHours(toHours(timeDiff))
            }
            else -> ""
        }
    }

    companion object
}

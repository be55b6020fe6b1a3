/*
 * Date texts parse an ISO string and format it in the resources' first locale. Duration texts
 * convert between seconds and colon-separated parts.
 */
package formatting

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Texts of podcast episodes: their published date (an ISO-8601 date-time) and their duration.
 */
object Formatters {

    class DateFormatter {
        /** The published date in full, such as "14 December 2026". */
        fun formatDate(resources: Resources, date: String): String = format(resources, date, "d MMMM yyyy")

        /** The published day, such as "Mon 14 Dec". */
        fun formatDay(resources: Resources, date: String): String = format(resources, date, "EEE d MMM")

        private fun format(resources: Resources, date: String, pattern: String): String {
            val locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: java.util.Locale.getDefault()
            // The string must include an offset, or parse throws. The printed day is the day at
            // that offset, not in the device's zone.
            return OffsetDateTime.parse(date).format(DateTimeFormatter.ofPattern(pattern, locale))
        }
    }

    /** A duration as durationFromSeconds writes it, shortened to whole minutes: "63 min". */
    fun shortDuration(duration: String): String {
        // Reads the parts left to right in base 60, so "1:02:33" is 3753 seconds. A part that is
        // not a number counts as 0.
        val seconds = duration.split(":").fold(0) { total, part -> total * 60 + (part.toIntOrNull() ?: 0) }
        // Adding 30 rounds to the nearest minute: 3753 gives 63, 89 gives 1 and 90 gives 2.
        return "${(seconds + 30) / 60} min"
    }

    /** "m:ss", or "h:mm:ss" from an hour up. */
    fun durationFromSeconds(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        // For example, 3753 gives "1:02:33" and 65 gives "1:05".
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds % 60)
        else "%d:%02d".format(minutes, seconds % 60)
    }
}

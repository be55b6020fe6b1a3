/*
 * Labels a timestamp in one of two ways. The relative label comes from ElapsedTimeFormatter and is
 * empty past 24 hours. The absolute label uses a UK-locale pattern and is then upper-cased with
 * the device's default locale.
 */
package timeformat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimestampFormatter(
    private val elapsedTimeFormatter: ElapsedTimeFormatter,
    timestampFormatString: String
) : TimeLabelFormatter {
    private val dateFormat = SimpleDateFormat(timestampFormatString, Locale.UK)

    override fun formatRelative(timestamp: Long) = relativeLabel(timestamp)
    override fun formatUpper(timestamp: Long): String {
        val date = Date(timestamp)
        return dateFormat.format(date).uppercase(Locale.getDefault())
    }

    private fun relativeLabel(timestamp: Long): String {
        val date = Date(timestamp)
        return elapsedTimeFormatter.formatArticleDate(date)
    }
}

/*
 * Formats a timestamp as relative time using the fragment's formatter.
 */
package com.jaltevio.topic.ui.homefeed

internal class TimestampFormatter(private val fragment: HomeFeedFragment) : (Long) -> String {
    override fun invoke(timestamp: Long): String = fragment.timeFormatter.formatRelative(timestamp)
}

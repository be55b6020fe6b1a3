/*
 * Top-level formatters giving analytics parameters fixed string forms.
 */
package app.formatting

import java.net.URI
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * How analytics parameters write their values: flags as "yes" or "no", a publication's date and
 * time apart, a page by its URL's path.
 */
fun formatBoolean(value: Boolean): String = if (value) "yes" else "no"

fun formatDate(dateTime: LocalDateTime): String = dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE)

/**
 * 24-hour clock with seconds dropped: a time of 14:05:37 becomes "14:05".
 */
fun formatTime(dateTime: LocalDateTime): String = dateTime.format(DateTimeFormatter.ofPattern("HH:mm"))

/**
 * Query and fragment are dropped; text URI rejects, or one without a path, comes back unchanged.
 */
fun formatUrlPath(url: String): String = runCatching { URI(url).path }.getOrNull() ?: url

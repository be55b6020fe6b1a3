/*
 * Declares the contract only. isParseable is the one member that accepts a null text, and
 * elapsedTime gives its result in the caller's TimeUnit.
 */
package datetime

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Converts dates between text, milliseconds and [Date], and measures the time between two dates.
 */
interface DateParser {
    fun parseOrNow(dateAsString: String): Date
    fun toDate(dateAsLong: Long): Date
    fun toMillis(dateAsText: String): Long
    fun isParseable(dateAsString: String?): Boolean
    fun formatDate(date: Date): String
    fun elapsedTime(date1: Date, date2: Date, timeUnit: TimeUnit): Long
}

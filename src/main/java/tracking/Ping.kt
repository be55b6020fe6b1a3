/*
 * Records one visit ping, updated by copying rather than in place.
 */
package tracking

/**
 * One ping of a page visit: its round count, scroll position, start time and the time spent
 * paused, all in milliseconds.
 */
data class Ping(
    val url: String,
    val count: Int,
    val scrollPosition: Int?,
    val startTime: Long,
    val pausedTime: Long,
) {
    /**
     * Returns a new ping; for example, a paused time of 1500 plus 500 gives 2000, and the original
     * stays 1500.
     */
    fun addPausedTime(millis: Long): Ping = copy(pausedTime = pausedTime + millis)
}

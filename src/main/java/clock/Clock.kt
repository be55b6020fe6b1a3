package clock

/**
 * Wall-clock time in milliseconds, as the ping timer stamps its starts and pauses.
 */
fun currentTimeMillis(): Long = System.currentTimeMillis()

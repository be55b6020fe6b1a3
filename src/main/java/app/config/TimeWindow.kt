package app.config

/**
 * Represents a time window with start and end boundaries.
 */
interface TimeWindow {
    /**
     * Boundaries of the window, as Long values.
     */
    val start: Long
    val end: Long
}

package timeformat

/**
 * An interface to encapsulate different formatting methods to assist in display date and timestamps.
 */
interface TimeLabelFormatter {
    /**
     * Formats [timestamp] to a more human-friendly format relative to the current time.
     *
     * @param timestamp global timestamp to format.
     * @return relative timestamp.
     */
    fun formatRelative(timestamp: Long): String

    /**
     * Formats [timestamp] to uppercase timestamp.
     *
     * @param timestamp global timestamp to format.
     * @return uppercase formatted timestamp.
     */
    fun formatUpper(timestamp: Long): String
}

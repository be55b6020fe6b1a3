/*
 * Contract for a soft nag counter tied to a start-of-period timestamp.
 */
package app.storage

interface SoftNagCounter {
    fun getStartPeriod(): Long

    fun reset(unixTime: Long)

    fun incrementCount()

    fun getCount(): Long

    fun setStartPeriod(unixTime: Long)
}

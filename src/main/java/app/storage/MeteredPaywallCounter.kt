/*
 * Contract for a paywall view counter tied to a start-of-period timestamp.
 */
package app.storage

interface MeteredPaywallCounter {
    fun getStartPeriod(): Long

    fun incrementCount()

    fun reset(unixTime: Long)

    fun getCount(): Long

    fun setStartPeriod(unixTime: Long)
}

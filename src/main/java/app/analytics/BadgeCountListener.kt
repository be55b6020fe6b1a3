/*
 * Badge callbacks that set a count, which may be null, and report taps and dismissals.
 */
package app.analytics

interface BadgeCountListener {
    fun setBadgeCount(count: Int?)
    fun onBadgeTapped()
    fun onBadgeDismissed()
}

/*
 * Base screen tracker: each implementer must define onScreenOpened, while onScreenClosed and
 * onScreenResumed default to doing nothing.
 */
package app.analytics

interface ScreenTracker {
    fun onScreenOpened()
    fun onScreenClosed() {}
    fun onScreenResumed() {}
}

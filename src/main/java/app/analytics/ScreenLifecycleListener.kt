/*
 * Resume, pause and destroy callbacks for a screen's lifecycle.
 */
package app.analytics

interface ScreenLifecycleListener {
    fun onResume()
    fun onPause()
    fun onDestroy()
}

/*
 * Two callbacks that report a setting switched on or off.
 */
package app.analytics

interface ToggleListener {
    fun onEnabled()
    fun onDisabled()
}

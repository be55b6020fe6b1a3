/*
 * Callbacks for a view becoming visible or hidden.
 */
package app.analytics

interface VisibilityListener {
    fun onVisible()
    fun onHidden()
}

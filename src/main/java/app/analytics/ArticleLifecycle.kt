/*
 * Pair of callbacks that mark an article being entered and exited.
 */
package app.analytics

interface ArticleLifecycle {
    fun onEnter()
    fun onExit()
}

/*
 * Empty ArticleLifecycle singleton: entering or exiting an article does nothing.
 */
package app.analytics2

import app.analytics.ArticleLifecycle

object NoOpAnalytics : ArticleLifecycle {
    override fun onEnter() {}
    override fun onExit() {}
}

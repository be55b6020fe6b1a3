/*
 * Maps each PageScreenType to the lowercase name sent as the "page/screen type" parameter.
 */
package app.analytics2

import app.pages.PageScreenType

fun PageScreenType.toAnalyticsName(): String {
    return when (this) {
        PageScreenType.HOME -> "home"
        PageScreenType.SECTION -> "section"
        PageScreenType.TOPIC -> "topic"
        PageScreenType.ARTICLE -> "article"
    }
}

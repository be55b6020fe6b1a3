/*
 * A unit stays blank until fetchContent sets its placeholder text.
 */
package taboola

import android.content.Context
import android.widget.TextView

/**
 * Stands in for the app's controller of the Taboola feed under an article (the Taboola SDK is not
 * served): each unit is a plain placeholder row naming the article it was made for; nothing is
 * fetched from Taboola.
 */
class TaboolaController(private val context: Context) {
    fun createUnit(url: String, clickHandler: (String?) -> Boolean): TaboolaUnit = TaboolaUnit(context, url)

    /** A feed unit's view. */
    class TaboolaUnit(context: Context, private val url: String) : TextView(context) {
        fun fetchContent() {
            text = "Taboola feed for $url"
        }
    }
}

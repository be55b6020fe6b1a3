/*
 * Binds a factbox to its two text views and parses its HTML body, with the body's links made
 * tappable. A factbox that fails isValid collapses the whole row.
 */
package article.holder

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.FactboxContent
import di.AppComponent

/**
 * A factbox: its subheading and HTML body; an incomplete or disabled factbox is hidden.
 */
class FactboxViewHolder(view: View, component: AppComponent) : ArticleViewHolder(view) {

    private val subheadingView: TextView = view.findViewById(R.id.lblFactboxSubheading)
    private val bodyView: TextView = view.findViewById(R.id.lblFactboxBody)

    init {
        // Without a movement method, links in the parsed body would show but not respond to taps.
        bodyView.movementMethod = component.linkMovementMethod()
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Only FactboxContent may be bound here.
        val factbox = content as FactboxContent
        if (!factbox.isValid()) {
            itemView.visibility = View.GONE
            return
        }
        // Holders are reused, so a row hidden earlier must be made visible again.
        itemView.visibility = View.VISIBLE
        subheadingView.text = factbox.subheading
        // trimEnd drops the trailing line breaks the parsed HTML can end with, so no blank gap
        // shows under the body.
        bodyView.text = HtmlCompat.fromHtml(factbox.body, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
    }
}

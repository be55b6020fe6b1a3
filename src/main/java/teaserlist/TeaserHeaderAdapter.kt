/*
 * Takes its decisions from the callbacks: span counts, device shape, feature flags and the date
 * formatter. spanSizeOf feeds both the grid and the image width in bindArticle, so an image's
 * height follows the columns its row takes. bindArticle ends by calling bindCommentCount, the same
 * path a comment-count payload takes on its own.
 */
package teaserlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jaltevio.domain.model.ArticleUi
import images.ImageRatioResolver
import teaser.R
import teaser.TeaserItem

/**
 * Article rows with the flavor's placeholder image (sized by imageRatioResolver), tag, heading,
 * date, premium label, comment count and save button. On a tablet or in landscape an article takes
 * a small span unless it is full width; adverts and placeholders take the whole row.
 */
class TeaserHeaderAdapter(
    private val callbacks: TeaserListCallbacks,
    private val imageRatioResolver: ImageRatioResolver,
    private val placeholder: Drawable,
) : HeaderAdapter {

    override fun spanSizeOf(item: TeaserItem): Int =
        when {
            // Any non-article row, section headers and footers included, takes the full span
            // count.
            item !is TeaserItem.Article -> callbacks.spanCount()
            !item.article.isFullWidth && (callbacks.isTablet() || callbacks.isLandscape()()) ->
                callbacks.smallTeaserSpanSize()
            else -> callbacks.largeTeaserSpanSize()
        }

    override fun bindArticle(row: View, article: ArticleUi, parentWidth: Int) {
        val image = row.findViewById<ImageView>(R.id.teaserImage)
        image.setImageDrawable(placeholder)
        // The width scales by the share of spans the row takes: a 1200-pixel list with 6 spans and
        // a small span of 2 gives 400 pixels.
        val width = parentWidth * spanSizeOf(TeaserItem.Article(article)) / callbacks.spanCount()
        image.layoutParams = image.layoutParams.apply { height = imageRatioResolver.heightFor(width) }

        val tagName = (article.primaryTag ?: article.tags.firstOrNull())?.name
        row.findViewById<TextView>(R.id.teaserTag).apply {
            text = tagName
            visibility = if (tagName.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        row.findViewById<TextView>(R.id.teaserHeading).text = article.heading
        // A date of 0 or less shows as empty text.
        row.findViewById<TextView>(R.id.teaserDate).text =
            if (article.publishedDate > 0) callbacks.dateFormatter()(article.publishedDate) else ""
        row.findViewById<View>(R.id.teaserPremium).visibility =
            if (article.isPremium && !callbacks.isRemoteFeatureEnabled()) View.VISIBLE else View.GONE
        bindCommentCount(row, article, article.commentCount)
        row.findViewById<Button>(R.id.teaserSave).apply {
            setText(if (article.isSaved) R.string.teaser_saved else R.string.teaser_save)
            visibility = if (callbacks.isFlavorFeatureEnabled()) View.VISIBLE else View.GONE
        }
    }

    override fun bindCommentCount(row: View, article: ArticleUi, commentCount: Int) {
        row.findViewById<TextView>(R.id.teaserComments).apply {
            text = commentCount.toString()
            // The text is set even while hidden; it shows only when comments are enabled and the
            // count is above 0.
            visibility = if (article.isCommentsEnabled && commentCount > 0) View.VISIBLE else View.GONE
        }
    }
}

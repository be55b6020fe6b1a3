/*
 * Filled by cover binders such as ShareBinderImpl: a nullable image URL with a height ratio, a
 * caption and two visibility flags.
 */
package cover

import android.view.View

/**
 * A row that shows an article image, its caption and its share icon.
 */
interface ArticleCoverView {
    fun getShareIconView(): View
    fun setOnCoverImageClick(onClick: () -> Unit)
    fun showImage(url: String?, heightRatio: Float)
    fun setCaption(caption: CharSequence?)
    fun setShareVisible(visible: Boolean)
    fun setPlayVisible(visible: Boolean)
}

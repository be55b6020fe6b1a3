/*
 * Binds an image cover row from ImageContent: the URL, caption and share icon. The share icon
 * depends on the injected ShareStrategy.
 */
package binder

import android.content.Context
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import cover.ArticleCoverView
import images.ArticleConfig

/**
 * Binds an image row: the image at the cover ratio, its caption and, where the strategy allows,
 * the share icon.
 */
class DefaultShareBinder(
    private val context: Context,
    private val strategy: ShareBinder.ShareStrategy,
    private val articleConfig: ArticleConfig,
    private val coverHeightRatio: Float
) : ShareBinder {
    override fun bind(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        // Content that is not ImageContent gives a null URL and caption and no share icon.
        val image = content as? ImageContent
        view.showImage(image?.url, coverHeightRatio)
        view.setCaption(image?.caption)
        view.setPlayVisible(false)
        // Sharing needs both an image and the strategy's consent.
        view.setShareVisible(image != null && strategy.canShare(articleUi, content))
    }
}

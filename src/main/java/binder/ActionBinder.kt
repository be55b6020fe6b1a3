/*
 * Binds a video cover row and keeps the bound content, so the tap handler can read it back as the
 * action to run.
 */
package binder

import android.content.Context
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import cover.ArticleCoverView
import images.ArticleConfig

/**
 * Binds a video row that opens its player: the cover at the cover ratio with the play badge; the
 * bound content is the action a tap starts.
 */
class ActionBinder(
    private val context: Context,
    private val articleConfig: ArticleConfig,
    private val coverHeightRatio: Float
) {
    /**
     * Holds the content of the last bind and is overwritten by each later bind.
     */
    private var action: Content? = null

    fun bind(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        action = content
        view.showImage(null, coverHeightRatio)
        // The caption comes from the article, not from the bound content.
        view.setCaption(articleUi.imageCaption)
        view.setShareVisible(false)
        view.setPlayVisible(true)
    }

    /**
     * null until bind is first called.
     */
    fun getAction(): Content? = action
}

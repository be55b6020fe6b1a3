/*
 * Contract for binding shareable image rows. It also holds the share strategy type and a factory
 * for it.
 */
package binder

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import cover.ArticleCoverView

/**
 * Binds an image row that can be shared.
 */
interface ShareBinder {
    fun bind(view: ArticleCoverView, articleUi: ArticleUi, content: Content)

    /** Whether an image row of an article offers sharing. */
    fun interface ShareStrategy {
        // Decides whether the image row's content may be shared within the given article.
        fun canShare(articleUi: ArticleUi, content: Content): Boolean
    }

    /** Makes the share strategy of image rows. */
    object StrategyFactory {
        /** An image is shared unless its article is locked. */
        fun create(): ShareStrategy = ShareStrategy { articleUi, _ -> !articleUi.isLocked }
    }

    companion object {
        /**
         * Gives access to the factory through the interface's companion.
         */
        val strategyFactory = StrategyFactory
    }
}

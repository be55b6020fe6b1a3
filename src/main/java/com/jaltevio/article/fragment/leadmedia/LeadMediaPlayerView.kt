/*
 * Lead row for media leads: a tap on a video or a gallery becomes a store action instead of the
 * base image handling.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.view.View
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.VideoContent

/**
 * The lead block of an article whose lead is media: a video shows the play badge and opens its
 * player, a gallery opens the gallery.
 */
class LeadMediaPlayerView(context: Context) : ArticleDetailLeadMediaView(context) {
    override fun onLeadMediaClick(media: Content?) {
        // A video goes out as ActionClickAction, which the executor opens only for YouTube. A
        // gallery goes out as CoverClicked. Anything else falls back to the base image rule.
        when (media) {
            is VideoContent -> clicks?.onNext(ArticleDetailAction.ActionClickAction(media))
            is GalleryContent -> clicks?.onNext(ArticleDetailAction.CoverClicked(media))
            else -> super.onLeadMediaClick(media)
        }
    }

    override fun showArticleType() {
        playView.visibility = View.GONE
    }
}

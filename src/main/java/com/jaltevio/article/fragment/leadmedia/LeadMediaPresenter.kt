/*
 * Fills every part of an article's lead block on a LeadMediaView from an ArticleUi: the type, tag,
 * heading, lead text, sub-type badge, image caption, video duration, live badge, commercial label
 * and megaphone. It hands the author and timestamp part to AuthorTimestampController and passes
 * refresh and cancel requests on to it. Most parts pick one of two or three view calls according
 * to flags on the article. Text sizes come from TextStyler, and the image ratio and colorway
 * colour come from the injected helpers.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import article.ArticleType
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.VideoContent
import images.ArticleConfig
import resources.R.string as AppStrings
import app.article.style.ArticleStyleAttributes
import textstyle.TextStyler
import java.util.Locale

class LeadMediaPresenter(
    private val context: Context,
    private val view: LeadMediaView,
    private val authorTimestampController: AuthorTimestampController,
    private val textSizeProvider: TextStyler,
    private val imageRatioResolver: ArticleConfig,
    private val colorwayPainter: ArticleStyleAttributes
) {
    fun bind(
        articleUi: ArticleUi,
        leadContent: Content
    ) {
        bindArticleType(articleUi)
        bindTag(articleUi)
        bindHeading(articleUi)
        bindLeadText(articleUi)
        authorTimestampController.bind(articleUi)
        bindSubType(articleUi)
        bindImage(articleUi)
        // leadContent must be a LeadContent, because any other Content type throws
        // ClassCastException at this cast.
        bindVideoDuration(articleUi, leadContent as LeadContent)
        bindLiveBadge(articleUi)
        bindCommercialAd(articleUi)
        bindMegaphone(articleUi)
    }

    fun refreshAuthorTimestamp() {
        authorTimestampController.refreshTimestamp()
    }

    fun cancelAuthorLoading() {
        authorTimestampController.cancelAuthors()
    }

    private fun bindCommercialAd(articleUi: ArticleUi) {
        if (articleUi.isCommercial) {
            // The advertising feature may be null even when the article is commercial; the view
            // receives it as is.
            view.showAdvertisingFeature(articleUi.commercial?.advertisingFeature)
        } else {
            view.hideCommercial()
        }
    }

    private fun bindLiveBadge(articleUi: ArticleUi) {
        if (articleUi.isLive) {
            view.showLiveBadge()
        } else {
            view.hideLiveBadge()
        }
    }

    private fun bindSubType(articleUi: ArticleUi) {
        // Checks run in priority order: special, then opinion, then the article's own sub-type. A
        // commercial article that is neither special nor opinion has its sub-type cleared.
        if (articleUi.isSpecial) {
            view.showSpecialBadge()
        } else if (articleUi.isOpinion) {
            view.setSubTypeText(context.getString(AppStrings.article_lead_media_opinion_subtype))
        } else {
            val subType = articleUi.subType
            if (subType.isNullOrEmpty() || articleUi.isCommercial) {
                view.clearSubType()
            } else {
                // Capitalizes only the first character using Locale.ROOT, so "analysis" becomes
                // "Analysis" whatever the device locale. The empty case was excluded above, so
                // first() cannot fail.
                val capitalizedSubType =
                    subType.first().toString().uppercase(Locale.ROOT) + subType.substring(1)
                view.setSubTypeText(capitalizedSubType)
            }
        }
    }

    private fun bindVideoDuration(
        articleUi: ArticleUi,
        leadContent: LeadContent
    ) {
        // Needs both a "video" type and VideoContent. A duration of 0 or 1 shows nothing, and no
        // hide call is made.
        if (articleUi.type == "video" && leadContent.content is VideoContent) {
            val videoContent = leadContent.content as VideoContent
            if (videoContent.duration > 1) {
                view.showVideoDuration(videoContent.duration)
            }
        }
    }

    private fun bindHeading(articleUi: ArticleUi) {
        view.showHeading(articleUi.heading, textSizeProvider.headingTextSize())
    }

    private fun bindImage(articleUi: ArticleUi) {
        val imageCaptionFull = resolveImageCaption(articleUi)
        // A non-empty caption goes to showImageCaption. Otherwise showImage gets the null or empty
        // value.
        if (!imageCaptionFull.isNullOrEmpty()) {
            view.showImageCaption(imageCaptionFull)
        } else {
            view.showImage(imageCaptionFull)
        }
    }

    private fun bindArticleType(articleEntry: ArticleUi) {
        val type = articleEntry.type
        if (ArticleType.PHOTO_GALLERY.matches(type)) {
            view.showPhotoGalleryType()
        } else if (ArticleType.VIDEO.matches(type)) {
            view.showVideoType()
        } else {
            view.showArticleType()
        }
    }

    private fun bindLeadText(articleUi: ArticleUi) {
        val leadText = articleUi.leadText
        if (!leadText.isNullOrEmpty()) {
            view.showLeadText(leadText, textSizeProvider.leadTextSize())
        } else {
            view.hideLeadText()
        }
    }

    private fun bindMegaphone(articleUi: ArticleUi) {
        val megaphone = articleUi.megaphone
        // Without a megaphone no view method is called, so nothing is shown or hidden here.
        if (megaphone != null) {
            val colorwayColor = colorwayPainter.getBackgroundColor(articleUi.articleId)
            view.showMegaphone(megaphone, colorwayColor)
        }
    }

    private fun bindTag(articleUi: ArticleUi) {
        val blockTag = articleUi.tag
        val tags: List<Tag> = articleUi.tags
        // With neither a block tag nor any tags, the fixed label "News" is shown and cannot be
        // clicked.
        if (tags.isEmpty() && blockTag == null) {
            view.showTag("News", false)
        } else {
            val tag = blockTag ?: tags[0]
            // The block tag is preferred over the first list tag. A block tag with id -1 is shown
            // but cannot be clicked, and a tag taken from the list can always be clicked.
            val shouldShowTagClickable = blockTag == null || blockTag.id != -1
            view.showTag(tag.name, shouldShowTagClickable)
        }
    }

    private fun resolveImageCaption(articleUi: ArticleUi): String? {
        var imageCaption = articleUi.imageCaptionFormat
        if (!imageCaption.isNullOrEmpty()) {
            // A non-empty format string takes the current image ratio value as its single
            // argument. Otherwise the plain caption is returned, and it may be null.
            imageCaption = String.format(imageCaption, imageRatioResolver.ratio().value)
        } else {
            imageCaption = articleUi.imageCaption
        }
        return imageCaption
    }
}

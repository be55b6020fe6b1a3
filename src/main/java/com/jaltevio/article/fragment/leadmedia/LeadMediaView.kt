/*
 * Lists the display operations the lead-media presenter drives, adding headings, images, tags,
 * badges, lead text, video duration and commercial labels to the author and timestamp calls it
 * inherits.
 */
package com.jaltevio.article.fragment.leadmedia

import androidx.annotation.ColorInt
import com.jaltevio.domain.model.AdvertisingFeature
import com.jaltevio.article.fragment.leadmedia.AuthorTimestampController.AuthorTimestampView

/**
 * Extending AuthorTimestampView lets the same view object be passed to both LeadMediaPresenter and
 * AuthorTimestampController.
 */
interface LeadMediaView : AuthorTimestampView {
    fun showHeading(
        heading: String?,
        textSize: Float
    )

    fun showImage(imageUrl: String?)

    fun showImageCaption(imageUrl: String)

    fun showTag(
        tagText: CharSequence,
        isClickableTag: Boolean
    )

    /**
     * The colour is a packed ARGB int, taken from the article's colorway background.
     */
    fun showMegaphone(
        megaphone: String,
        @ColorInt megaphoneColor: Int
    )

    fun showSpecialBadge()

    fun showVideoType()

    fun showArticleType()

    fun showPhotoGalleryType()

    fun showLeadText(
        leadText: CharSequence,
        textSize: Float
    )

    fun hideLeadText()

    fun showVideoDuration(videoDuration: Int)

    fun setSubTypeText(subtype: CharSequence?)

    fun clearSubType()

    fun showLiveBadge()

    fun hideLiveBadge()
    fun hideCommercial()
    fun showAdvertisingFeature(advertisingFeature: AdvertisingFeature?)
}

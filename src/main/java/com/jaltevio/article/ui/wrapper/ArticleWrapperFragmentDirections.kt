/*
 * Builds navigation actions for the reader's destinations, each bundling its arguments under the
 * keys the target screen reads.
 */
package com.jaltevio.article.ui.wrapper

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.jaltevio.article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent

/**
 * The reader's ways out: each is an action of the reader's destination with its arguments.
 */
object ArticleWrapperFragmentDirections {
    /**
     * Minimal NavDirections: the action id and its argument bundle.
     */
    private class Direction(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /** The gallery screen (PhotoGalleryActivity), under the extras it reads. */
    fun toContent(content: Content, topicName: String): NavDirections =
        Direction(R.id.toContent, bundleOf("PHOTO_GALLERY" to content, "topic_name" to topicName))

    /**
     * Each bundleOf value must be a type a Bundle can hold, or bundleOf throws
     * IllegalArgumentException.
     */
    fun toImage(imageContent: ImageContent): NavDirections =
        Direction(R.id.toImage, bundleOf("imageContent" to imageContent))

    /**
     * Same keys as toVideo; only the action id differs. A null topic is stored as a null entry.
     */
    fun toYoutubeVideo(articleUi: ArticleUi, topic: Topic?, content: Content): NavDirections =
        Direction(R.id.toYoutubeVideo, bundleOf("articleUi" to articleUi, "topic" to topic, "content" to content))

    fun toVideo(articleUi: ArticleUi, topic: Topic?, content: Content): NavDirections =
        Direction(R.id.toVideo, bundleOf("articleUi" to articleUi, "topic" to topic, "content" to content))

    /**
     * label and extras may be null and are stored as null entries.
     */
    fun toDestination(target: String, label: String?, extras: Bundle?): NavDirections =
        Direction(R.id.toDestination, bundleOf("target" to target, "label" to label, "extras" to extras))

    /**
     * url is the key VfCommentsFragment loads into its web view.
     */
    fun toComments(url: String, openComments: Boolean): NavDirections =
        Direction(R.id.toComments, bundleOf("url" to url, "openComments" to openComments))
}

/*
 * Holds an article as the screens use it, Serializable for Java serialization, which requires the
 * nested types it holds (Tag, Author, Commercial) to be Serializable too, or writing fails with
 * NotSerializableException. commentCount is the class's only var, so it can change after the
 * article is built while the other fields stay fixed. Because commentCount is a data class
 * constructor property, it takes part in equals and hashCode, so two copies that differ only in
 * count are not equal.
 */
package com.jaltevio.domain.model

import java.io.Serializable

/**
 * An article as the screens show it. id keys saved articles and comment counts; articleId is the
 * id used for colourways and author lookups. commentCount is filled in after loading.
 */
data class ArticleUi(
    val id: String,
    val articleId: String,
    val type: String,
    val subType: String?,
    val topicKey: String,
    val heading: String,
    val leadText: String?,
    val megaphone: String?,
    val url: String?,
    val webUrl: String?,
    val imageCaption: String?,
    val imageCaptionFormat: String?,
    val theme: String?,
    val tag: Tag?,
    val primaryTag: Tag?,
    val tags: List<Tag>,
    val authors: List<Author>,
    val commercial: Commercial?,
    val isCommercial: Boolean,
    val isLive: Boolean,
    val isSpecial: Boolean,
    val isOpinion: Boolean,
    val isPremium: Boolean,
    val isPaywalled: Boolean,
    val isLocked: Boolean,
    val isFullWidth: Boolean,
    val isLightThemeOnly: Boolean,
    val hasLeadMedia: Boolean,
    val isPuzzle: Boolean,
    val isCrossword: Boolean,
    val requiresLogin: Boolean,
    val isCommentsEnabled: Boolean,
    val isSaved: Boolean,
    var commentCount: Int = 0,
    /** Epoch milliseconds of first publication. */
    val publishedDate: Long = 0L,
    /** A puzzle's page on another site; opened instead of webUrl when present. */
    val externalUrl: String? = null
) : Serializable {

    /**
     * The commercial side of a sponsored article.
     */
    data class Commercial(val advertisingFeature: AdvertisingFeature?) : Serializable

    companion object {
        /**
         * Builds a placeholder with empty strings for required text, null for optional fields,
         * empty lists and every flag false; commentCount, publishedDate and externalUrl keep their
         * defaults of 0, 0L and null. Each call returns a new object.
         */
        fun empty(): ArticleUi = ArticleUi(
            id = "",
            articleId = "",
            type = "",
            subType = null,
            topicKey = "",
            heading = "",
            leadText = null,
            megaphone = null,
            url = null,
            webUrl = null,
            imageCaption = null,
            imageCaptionFormat = null,
            theme = null,
            tag = null,
            primaryTag = null,
            tags = emptyList(),
            authors = emptyList(),
            commercial = null,
            isCommercial = false,
            isLive = false,
            isSpecial = false,
            isOpinion = false,
            isPremium = false,
            isPaywalled = false,
            isLocked = false,
            isFullWidth = false,
            isLightThemeOnly = false,
            hasLeadMedia = false,
            isPuzzle = false,
            isCrossword = false,
            requiresLogin = false,
            isCommentsEnabled = false,
            isSaved = false
        )
    }
}

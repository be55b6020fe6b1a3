package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The card that offers to follow the article's primary tag.
 */
data object PrimaryTagPlacementContent : Content()

package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The title row over the Taboola feed.
 */
data object TaboolaFeedTitleContent : Content()

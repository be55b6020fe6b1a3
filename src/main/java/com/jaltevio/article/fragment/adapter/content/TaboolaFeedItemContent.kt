package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * One Taboola feed unit under the article; index tells the units apart.
 */
data class TaboolaFeedItemContent(val index: Int) : Content()

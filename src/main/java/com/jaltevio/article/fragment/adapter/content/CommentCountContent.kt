package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The article's comment count row.
 */
data object CommentCountContent : Content()

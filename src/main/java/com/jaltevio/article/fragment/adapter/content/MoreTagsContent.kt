package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The row of the article's tags.
 */
data object MoreTagsContent : Content()

package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The progress row shown while the article's contents load.
 */
data object LoadingContent : Content()

package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The share bar that closes the article.
 */
data object BottomActionBarContent : Content()

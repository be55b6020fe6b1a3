package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The empty gap after the last row.
 */
data object BottomSpacingContent : Content()

package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The gap after the article's last paragraph.
 */
data object LastParagraphSpacingContent : Content()

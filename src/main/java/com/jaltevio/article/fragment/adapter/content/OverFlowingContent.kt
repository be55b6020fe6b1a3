package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent

/**
 * An image with paragraphs flowing beside it, then one full-width paragraph.
 */
data class OverFlowingContent(
    val image: ImageContent,
    val paragraphs: List<Content>,
    val fullWidthParagraph: ParagraphContent
) : Content()

package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The article's lead row: heading, tag, authors and the lead media item it wraps.
 */
data class LeadContent(val content: Content) : Content()

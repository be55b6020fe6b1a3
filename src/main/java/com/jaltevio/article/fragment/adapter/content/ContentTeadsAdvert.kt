package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The Teads in-article video ad slot.
 */
data object ContentTeadsAdvert : Content()

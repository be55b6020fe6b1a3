package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The credit line of the lead image.
 */
data class ImageCreditContent(val credit: String) : Content()

package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The extra MPU ad slot near the end of the article.
 */
data object ContentExtraMpuAdvert : Content()

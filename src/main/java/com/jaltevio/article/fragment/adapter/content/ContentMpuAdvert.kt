package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The MPU ad slot in the middle of the article.
 */
data object ContentMpuAdvert : Content()

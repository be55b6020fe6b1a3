package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The banner ad slot at the top of the article.
 */
data object ContentBannerAdvert : Content()

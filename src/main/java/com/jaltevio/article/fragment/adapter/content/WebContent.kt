package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The row showing the article's web page, for articles the app does not render natively.
 */
data object WebContent : Content()

package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The row under the lead with the article's save, share and text-to-speech actions.
 */
data object ActionBarContent : Content()

/*
 * One row type for a locked article, carrying which of the two lock kinds applies.
 */
package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.content.Content

/**
 * The row that closes a locked article: a paywall or a premium-article lock.
 */
data class LockedContent(val lockType: LockType) : Content() {

    enum class LockType { PAYWALL, PREMIUM_ARTICLE }
}

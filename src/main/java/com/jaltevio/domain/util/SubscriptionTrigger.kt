/*
 * Names what opened the subscription screen; value is the constant's name, so renaming a constant
 * changes the string it carries.
 */
package com.jaltevio.domain.util

/**
 * What opened the subscription screen.
 */
enum class SubscriptionTrigger {
    NOT_SET,
    PREMIUM,
    MEN_EDIT,
    CROSSWORDS,
    UNLIMITED_ARTICLES,
    TEXT_2_SPEECH,
    SETTINGS,
    NEWS_DIGEST,
    AD_FREE,
    SOFT_NAGS,
    IN_FEED_PLACEMENT,
    EXCLUSIVE_OFFERS;

    /** The trigger as the benefit cards carry it. */
    val value: String get() = name
}

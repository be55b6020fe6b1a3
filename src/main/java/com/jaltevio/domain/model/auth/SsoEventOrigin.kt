/*
 * Names every place a sign-in can start, as a sealed, Serializable type. Most cases are data
 * classes carrying the Trigger within that place, so two origins are equal only when both place
 * and trigger match. Paywall and Onboarding are data objects with no trigger, each a single
 * instance.
 */
package com.jaltevio.domain.model.auth

import java.io.Serializable

/**
 * Where a sign-in was started from; compared by value to match login events to their origin.
 */
sealed class SsoEventOrigin : Serializable {
    data class SavedArticles(val trigger: Trigger) : SsoEventOrigin()
    data class Comments(val trigger: Trigger) : SsoEventOrigin()
    data class Authors(val trigger: Trigger) : SsoEventOrigin()
    data class Topics(val trigger: Trigger) : SsoEventOrigin()
    data class Edit(val trigger: Trigger) : SsoEventOrigin()
    data class LatestNews(val trigger: Trigger) : SsoEventOrigin()
    data class ArticlePrimaryTagPlacement(val trigger: Trigger) : SsoEventOrigin()
    data class Subscription(val trigger: Trigger) : SsoEventOrigin()
    data class GarlaTra(val trigger: Trigger) : SsoEventOrigin()
    data class MyAccount(val trigger: Trigger) : SsoEventOrigin()
    data class Puzzle(val trigger: Trigger) : SsoEventOrigin()
    /**
     * Carries no Trigger, so every Paywall origin equals every other.
     */
    data object Paywall : SsoEventOrigin()
    data object Onboarding : SsoEventOrigin()
}

/*
 * Load alone carries data, the page type; Retry, PageLoaded and LoadFailed are singletons carrying
 * nothing.
 */
package com.jaltevio.myaccount.ui.termspolicy

/** What the terms and privacy page reports to its view model. */
sealed class TermsPolicyEvent {
    data class Load(val policyType: TermsPolicyType) : TermsPolicyEvent()
    data object Retry : TermsPolicyEvent()
    data object PageLoaded : TermsPolicyEvent()
    data object LoadFailed : TermsPolicyEvent()
}

/*
 * Declares the store's inputs, states and labels. Because the reducer makes each message the new
 * state, the state runs Initial, then RequestPolicy, then Content.
 */
package com.jaltevio.myaccount.ui.termspolicy

import com.arkivanov.mvikotlin.core.store.Store

/**
 * The terms and privacy page's store: it asks the view for the page type, then gives the page's
 * title and URL; loading results come back as intents and leave as side effects.
 */
interface TermsPolicyStore : Store<TermsPolicyStore.Intent, TermsPolicyStore.State, TermsPolicyStore.SideEffect> {

    sealed class State {
        data object Initial : State()
        data object RequestPolicy : State()
        /**
         * titleRes is a string resource id, and url is the page to load.
         */
        data class Content(val titleRes: Int, val url: String) : State()
    }

    /**
     * Labels reach the view only through the executor's publish calls and never change the state.
     */
    sealed class SideEffect {
        data object Reload : SideEffect()
        data object MarkContentShown : SideEffect()
        data object ShowLoadingUnlessShown : SideEffect()
    }

    sealed class Intent {
        data class Load(val policyType: TermsPolicyType) : Intent()
        data object Retry : Intent()
        data object PageLoaded : Intent()
        data object ShowError : Intent()
    }
}

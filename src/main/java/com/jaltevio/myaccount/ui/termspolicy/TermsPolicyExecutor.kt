/*
 * Turns each store input into one state message or one label. The bootstrapper's action becomes
 * RequestPolicy, the state that asks the view for the page type, and the Load intent that answers
 * becomes Content. Loading outcomes only publish labels, so they leave the state as it is.
 */
package com.jaltevio.myaccount.ui.termspolicy

import app.data.config.AppConfigStore
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyStore.Intent
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyStore.SideEffect
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyStore.State
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Chooses the page's title and URL by its type, the URLs from the stored app config; a finished
 * load shows the page, a failed one the offline state unless a page already shows, and a retry
 * reloads.
 */
class TermsPolicyExecutor(
    private val appConfigStore: AppConfigStore,
    mainContext: CoroutineDispatcher
) : CoroutineExecutor<Intent, Unit, State, State, SideEffect>(mainContext) {

    /**
     * The one action is the Unit the bootstrapper sends at start.
     */
    override fun executeAction(action: Unit) = dispatch(State.RequestPolicy)

    override fun executeIntent(intent: Intent) {
        when (intent) {
            is Intent.Load -> dispatch(
                when (intent.policyType) {
                    // The when is exhaustive, so a new page type fails to compile until it gets a
                    // title and URL here.
                    TermsPolicyType.PRIVACY_POLICY -> State.Content(R.string.myaccount_privacy, appConfigStore.getPrivacyNoticeUrl())
                    TermsPolicyType.TERMS_AND_CONDITIONS -> State.Content(R.string.myaccount_terms, appConfigStore.getTermsAndConditionsUrl())
                }
            )
            Intent.Retry -> publish(SideEffect.Reload)
            Intent.PageLoaded -> publish(SideEffect.MarkContentShown)
            Intent.ShowError -> publish(SideEffect.ShowLoadingUnlessShown)
        }
    }
}

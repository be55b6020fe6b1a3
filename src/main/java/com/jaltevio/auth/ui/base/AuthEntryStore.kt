/*
 * Declares the types of the auth entry store, which AuthEntryStoreFactory builds and
 * AuthEntryViewModel drives. The view model sends ObserveSocialLogin and RecordGoogleLogin from
 * screen events, and sends EmailRegisterResult from onEmailRegistered. Each state maps one-to-one
 * onto the screen's Model.
 */
package com.jaltevio.auth.ui.base

import app.auth.LoginActivityRepository
import authmodel.SocialNetwork
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryAction
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

/**
 * The auth entry screen's store: intents from the screen, its state, and the actions it publishes
 * as labels.
 */
internal interface AuthEntryStore : Store<AuthEntryIntent, AuthEntryState, AuthEntryAction> {

    sealed class AuthEntryIntent {
        object Init : AuthEntryIntent()
        object Retry : AuthEntryIntent()
        object Dismiss : AuthEntryIntent()
        object Resume : AuthEntryIntent()
        object EmailRegisterResult : AuthEntryIntent()
        data class RecordGoogleLogin(val repository: LoginActivityRepository) : AuthEntryIntent()
        data class ObserveSocialLogin(val origin: SsoEventOrigin) : AuthEntryIntent()
    }

    /**
     * The reducer replaces this whole on every update: SocialNetworks once providers arrive, Error
     * after a failure, LoggedIn after a success. Initial lasts only until the first update.
     */
    sealed class AuthEntryState {
        object Initial : AuthEntryState()
        data class SocialNetworks(val socialNetworks: List<SocialNetwork>) : AuthEntryState()
        data class Error(val exception: AuthException) : AuthEntryState()
        data class LoggedIn(val userInfo: UserInfo?, val shouldPopBackstack: Boolean) : AuthEntryState()
    }

    /**
     * Serves as the store's label type; the view model shown binds only states and events, not
     * labels.
     */
    sealed class AuthEntryAction {
        object Initial : AuthEntryAction()
        object Retry : AuthEntryAction()
        object Dismiss : AuthEntryAction()
        object Resume : AuthEntryAction()
    }
}

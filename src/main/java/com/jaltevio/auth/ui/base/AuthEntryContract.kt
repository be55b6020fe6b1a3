/*
 * AuthEntryViewModel maps each store state one-to-one onto a Model. Effects never pass through the
 * store: the view model derives them straight from the navigation and link clicks.
 */
package com.jaltevio.auth.ui.base

import authmodel.SocialNetwork
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo

/**
 * What the auth entry screen renders (Model) and the one-off effects it carries out (Effect).
 */
interface AuthEntryContract {
    sealed class Model {
        object Initial : Model()
        data class SocialNetworks(val socialNetworks: List<SocialNetwork>?) : Model()
        data class Error(val exception: AuthException) : Model()
        data class LoginSuccess(val userInfo: UserInfo?, val shouldPopBackstack: Boolean) : Model()
    }

    sealed class Effect {
        object ShowPrivacy : Effect()
        object ShowTerms : Effect()
        object NavigateToSignIn : Effect()
        object NavigateToSubscribe : Effect()
    }
}

/*
 * The reducer maps each case onto one AuthEntryState: Providers becomes SocialNetworks, Failure
 * becomes Error, and Success becomes LoggedIn with its pop flag unchanged.
 */
package com.jaltevio.auth.ui.base

import authmodel.SocialNetwork
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo

/**
 * The messages AuthEntryExecutor dispatches to the auth entry reducer. A Success from the email
 * register result may carry no user (getUserInfoResult answers Ok(null) while signed out).
 */
internal sealed class AuthEntryUpdate {
    data class Success(val user: UserInfo?, val shouldPopBackstack: Boolean) : AuthEntryUpdate()
    data class Failure(val error: AuthException, val isFromEmailLogin: Boolean) : AuthEntryUpdate()
    data class Providers(val providers: List<SocialNetwork>) : AuthEntryUpdate()
}

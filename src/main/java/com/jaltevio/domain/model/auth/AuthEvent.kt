/*
 * Login and Sso are the only cases; both expose origin through the abstract property, so it can be
 * read without a when.
 */
package com.jaltevio.domain.model.auth

/**
 * A session event, tagged with the origin of the sign-in that caused it.
 */
sealed class AuthEvent {
    abstract val origin: SsoEventOrigin

    data class Login(override val origin: SsoEventOrigin) : AuthEvent()
    data class Sso(override val origin: SsoEventOrigin) : AuthEvent()
}

/*
 * Bundles the email, password and remember-me flag of one email login.
 */
package com.jaltevio.domain.model.auth

data class LoginParams(
    val email: String,
    val password: String,
    val rememberMe: Boolean
)

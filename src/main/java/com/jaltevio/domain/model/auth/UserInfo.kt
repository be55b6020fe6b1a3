/*
 * Holds the signed-in user's profile and flags, Serializable for Java serialization; id,
 * isVerified and isSubscriber return userId, emailVerified and subscriber unchanged.
 */
package com.jaltevio.domain.model.auth

import java.io.Serializable

data class UserInfo(
    val userId: String?,
    val name: String?,
    val avatarUrl: String?,
    val accounts: List<String>,
    val emailVerified: Boolean = false,
    val subscriber: Boolean = false,
) : Serializable {
    val id: String? get() = userId

    fun isVerified() = emailVerified

    fun isSubscriber() = subscriber
}

package com.jaltevio.domain.model.auth

import java.io.Serializable

data class UserInfo(
    val userId: String?,
    val name: String?,
    val avatarUrl: String?,
    val accounts: List<String>
) : Serializable

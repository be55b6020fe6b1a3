// Stands in for the LoginRadius Android SDK's user profile (see api/AuthenticationAPI).
package com.loginradius.androidsdk.response

class LoginRadiusUltimateUserProfile(
    val uid: String,
    val fullName: String?,
    val imageUrl: String?,
    val email: List<String>,
    val emailVerified: Boolean
)

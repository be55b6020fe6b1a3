// Stands in for the LoginRadius Android SDK's login response (see api/AuthenticationAPI).
package com.loginradius.androidsdk.response

class LoginData(val accessToken: String, val refreshToken: String, val profile: LoginRadiusUltimateUserProfile)

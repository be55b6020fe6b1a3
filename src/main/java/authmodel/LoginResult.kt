package authmodel

/**
 * The tokens a successful e-mail login returns; the executor saves both before asking for the
 * user info with the access token.
 */
data class LoginResult(
    val accessToken: String,
    val refreshToken: String
)

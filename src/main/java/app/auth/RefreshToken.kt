/*
 * Wraps a refresh token string so it stays distinct from other strings.
 */
package app.auth

@JvmInline value class RefreshToken(val value: String)

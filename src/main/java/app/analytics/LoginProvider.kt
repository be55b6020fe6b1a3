/*
 * Login methods, email or Google, each with its lowercase label.
 */
package app.analytics

enum class LoginProvider(val label: String) {
    EMAIL("email"),
    GOOGLE("google")
}

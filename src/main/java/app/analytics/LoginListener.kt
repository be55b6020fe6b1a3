/*
 * Reports login and sign-up choices, each tagged with a free-form type string.
 */
package app.analytics

interface LoginListener {
    fun onLoginSelected(type: String)
    fun onSignUpSelected(type: String)
}

package login

/**
 * The signed-in user as the main screen sees it.
 */
interface LoginRepository {
    /** A message about a failed sign-in waiting to be shown to the user, if any. */
    val authErrorNotification: String?

    fun isLoggedIn(): Boolean

    /** Loads the signed-in user again. */
    suspend fun loadUser()
}

/*
 * Contract the main screen uses to read and follow the signed-in user. userInfoFlow reports a
 * signed-out user as a failure result rather than null, and reloading and logging out suspend.
 */
package login

import com.github.michaelbull.result.Result
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user as the main screen sees it.
 */
interface LoginRepository {
    /** A message about a failed sign-in waiting to be shown to the user, if any. */
    val authErrorNotification: String?

    fun isLoggedIn(): Boolean

    /** Loads the signed-in user again. */
    suspend fun loadUser()

    /** The signed-in user as it changes; a failure while nobody is signed in. */
    fun userInfoFlow(): Flow<Result<UserInfo, Throwable>>

    suspend fun logout()
}

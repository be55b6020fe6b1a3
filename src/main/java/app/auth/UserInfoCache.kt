package app.auth

import com.jaltevio.domain.model.auth.UserInfo
import com.github.michaelbull.result.Result

/**
 * Interface for managing user info data persistence
 * Handles storage and retrieval of user information
 */
interface UserInfoCache {

    /**
     * Store user info data
     * @param userInfo User information to store
     */
    fun storeUserInfo(userInfo: UserInfo)

    /**
     * Replace all user info data
     * @param userInfo User information to replace existing data
     */
    fun replaceUserInfo(userInfo: UserInfo)

    /**
     * Get the cached user info result
     */
    fun getCachedUserInfo(): Result<UserInfo?, Throwable?>

    /**
     * Check whether user info is cached
     */
    fun hasUserInfo(): Boolean

    /**
     * Check if user info cache is empty
     */
    fun isEmpty(): Boolean

    /**
     * Clear all user info data
     */
    fun clear()
}

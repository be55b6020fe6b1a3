/*
 * Holds the mutable values common to all Firebase events and writes them out as string parameters.
 */
package tracking

import android.os.Bundle
import extensions.toInt

/**
 * The values sent with every Firebase state and event; FirebaseAnalyticsRepositoryImpl updates
 * them before each use.
 */
class GoogleAnalyticsBaseData {
    private var currentPage: String? = null
    private var advertisingId: String? = null
    private var loginStatus: Boolean = false
    /**
     * Starts empty until a user id is set, and is sent as an empty string until then.
     */
    private var userId: String = ""

    fun setCurrentPage(currentPage: String?) {
        this.currentPage = currentPage
    }

    fun setAdvertisingId(advertisingId: String?) {
        this.advertisingId = advertisingId
    }

    fun setLoginStatus(isLoggedIn: Boolean) {
        loginStatus = isLoggedIn
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    /** Firebase parameters take no booleans, so the login status goes as "1" or "0". */
    fun toBundle(): Bundle = Bundle().apply {
        putString("current_page", currentPage)
        putString("advertising_id", advertisingId)
        // For example, a logged-in user gives true, which is sent as the text "1".
        putString("login_status", loginStatus.toInt().toString())
        putString("user_id", userId)
    }
}

/*
 * Holds the account store's messages: the bootstrap action that starts it, and the per-user
 * updates the executor sends to the view model's reducer. Each update carries the settings to show
 * beside the user.
 */
package com.jaltevio.myaccount.ui.myaccount

import app.AppInfo
import com.jaltevio.domain.model.auth.UserInfo

/** The store's bootstrap action: it starts watching the user and dev mode. */
internal sealed class MyAccountAction {
    class Initialise : MyAccountAction()
}

/** The settings shown beside the user: the app, the notifications switch and dev mode. */
internal data class AccountSettings(
    val appInfo: AppInfo,
    val notificationsEnabled: Boolean,
    val devMode: Boolean,
    val verified: Boolean = false,
)

/** What the executor tells the reducer about the signed-in user. */
internal sealed class AccountUpdate {
    /**
     * The reducer maps all three user cases to LoggedIn, so only NoUser produces LoggedOut.
     */
    data class NoUser(val settings: AccountSettings) : AccountUpdate()
    data class VerifiedUser(val user: UserInfo, val settings: AccountSettings) : AccountUpdate()
    data class SubscribedUser(val user: UserInfo, val settings: AccountSettings) : AccountUpdate()
    data class UnsubscribedUser(val user: UserInfo, val settings: AccountSettings) : AccountUpdate()
}

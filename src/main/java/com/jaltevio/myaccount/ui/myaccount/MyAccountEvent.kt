/*
 * Lists what the account fragment sends to its view model. Each event becomes either a store
 * intent or a side effect handled at once.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.jaltevio.domain.util.SubscriptionTrigger
import share.ShareSheet

/** What the user does on the account screen. */
sealed class MyAccountEvent {
    object Resume : MyAccountEvent()
    object LogoutPrimary : MyAccountEvent()
    object Login : MyAccountEvent()
    object ManagePremium : MyAccountEvent()
    object UsePremium : MyAccountEvent()
    object Logout : MyAccountEvent()
    object SecondRow : MyAccountEvent()
    object Rate : MyAccountEvent()
    object Help : MyAccountEvent()
    object Privacy : MyAccountEvent()
    object AiNotice : MyAccountEvent()
    object Terms : MyAccountEvent()
    object Contact : MyAccountEvent()
    object Manage : MyAccountEvent()
    object Close : MyAccountEvent()
    object AccountDeleted : MyAccountEvent()
    /**
     * The trigger passes unchanged into the SubscriptionTrigger intent.
     */
    data class PremiumSettings(val trigger: SubscriptionTrigger) : MyAccountEvent()
    data class NotificationSwitch(val enabled: Boolean) : MyAccountEvent()
    /**
     * Carries the whole sheet, which the view model passes on as a ShowShare side effect without
     * involving the store.
     */
    data class ShareAccount(val sheet: ShareSheet) : MyAccountEvent()
    data class ShareApp(val text: String) : MyAccountEvent()
    data class ApiEndpointSelected(val endpoint: String) : MyAccountEvent()
}

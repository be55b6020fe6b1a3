/*
 * Models each tap an in-feed card can report to its screen as one sealed type, so a `when` over it
 * must cover every case.
 */
package teasermodel

import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import feed.InFeedPlacement

/**
 * A click on an in-feed placement card of the home feed: its offer, or its dismissal.
 */
sealed class GarlaTraClick {
    data class SubscriptionOffer(val trigger: SubscriptionTrigger) : GarlaTraClick()

    data class RegistrationOffer(val eventOrigin: SsoEventOrigin) : GarlaTraClick()

    /**
     * Carries whether the tap should also ask the system for the notification permission.
     */
    data class NotificationsOptIn(val shouldRequestPermission: Boolean) : GarlaTraClick()

    object NotificationsSettings : GarlaTraClick()

    data class WhatsAppGroup(val url: String) : GarlaTraClick()

    /**
     * Carries the placement being dismissed, so the handler knows which card to drop.
     */
    data class Dismiss(val placement: InFeedPlacement) : GarlaTraClick()
}

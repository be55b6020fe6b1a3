/*
 * Each tap subclass carries the card's view and adapter position, and the WhatsApp tap adds its
 * placement id.
 */
package events

import android.view.View

/**
 * A tap on an in-feed placement card, with the card's view and adapter position.
 */
abstract class GarlaTraEvent {
    abstract val view: View
    abstract val position: Int

    class PrivacyPolicyClick(override val view: View, override val position: Int) : GarlaTraEvent()

    class WhatsAppButtonClick(override val view: View, override val position: Int, val placementId: String) :
        GarlaTraEvent()
}

/*
 * In-feed placement card events sent as GarlaTraEvent; Dismissed carries the card's view, adapter
 * position and placement type.
 */
package items

import android.view.View
import events.GarlaTraEvent
import feed.InFeedPlacement

/**
 * What happened to an in-feed placement card at an adapter position.
 */
sealed class InFeedPlacementEvent : GarlaTraEvent() {

    class Dismissed(override val view: View, override val position: Int, val type: InFeedPlacement) :
        InFeedPlacementEvent()
}

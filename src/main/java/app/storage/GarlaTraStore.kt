/*
 * Contract for tracking which in-feed placements were shown, dismissed or consumed, and for
 * rotating registration steps.
 */
package app.storage

import feed.InFeedPlacement

interface GarlaTraStore {
    fun getPlacementToDisplay(): InFeedPlacement.RegistrationStep

    fun advancePlacementCount()

    fun updatePlacementToDisplay()

    fun markDismissed(type: InFeedPlacement.RegistrationStep)

    fun markConsumed(type: InFeedPlacement)

    fun isPlacementCycleComplete(): Boolean

    fun isDismissed(type: InFeedPlacement.RegistrationStep): Boolean

    fun isConsumed(type: InFeedPlacement): Boolean
}

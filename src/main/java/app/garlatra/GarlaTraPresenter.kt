/*
 * Forwards placement calls to TopicSettings: its plan serves as the placement state, markViewed
 * toggles the type, and dismiss deselects it.
 */
package app.garlatra

import app.config.TopicSettings
import feed.InFeedPlacement
import subscription.SubscriptionPlan as PlacementState

open class GarlaTraPresenter(private val garlaTraRepository: TopicSettings) {

    fun getPlacementState(): PlacementState = garlaTraRepository.plan

    fun markViewed(type: InFeedPlacement) = garlaTraRepository.toggleType(type)

    fun dismiss(type: InFeedPlacement) = garlaTraRepository.deselectType(type)
}

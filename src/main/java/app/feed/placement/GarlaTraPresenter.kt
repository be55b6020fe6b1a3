/*
 * Builds on the base presenter over the same TopicSettings, adding a dismissal that adds the
 * WhatsApp placement type to those settings and a lookup of the stored topic id.
 */
package app.feed.placement

import app.config.TopicSettings
import app.garlatra.GarlaTraPresenter as BaseGarlaTraPresenter
import feed.InFeedPlacement

class GarlaTraPresenter(
    private val garlaTraRepository: TopicSettings,
) : BaseGarlaTraPresenter(garlaTraRepository) {

    fun dismissPlacement() {
        garlaTraRepository.addTopicType(InFeedPlacement.WhatsAppPlacement)
    }

    fun getPlacementId(): String = garlaTraRepository.topicId
}

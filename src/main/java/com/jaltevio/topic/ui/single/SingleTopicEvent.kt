/*
 * SingleTopicViewModel.toIntent maps each of these to exactly one store intent, and Opened passes
 * its source along by name.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.topic.ui.single.SingleTopicStore.OpenSource

/**
 * What the single topic screen reports to its view model.
 */
sealed class SingleTopicEvent {
    data object FollowClicked : SingleTopicEvent()
    data class Opened(val source: OpenSource) : SingleTopicEvent()
}

/*
 * Commands for the topic page, here one reload carrying the subscription state.
 */
package com.jaltevio.topic.ui.page

sealed class TopicCommand {
    data class Refresh(val topicKey: String, val isSubscriptionActive: Boolean): TopicCommand()
}

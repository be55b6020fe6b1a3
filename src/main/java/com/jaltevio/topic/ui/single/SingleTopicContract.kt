/*
 * Groups the store's types. The fragment's events become Intents, messages replace the topic in
 * State, and Events leave the store as labels that the view model turns into side effects.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic

/**
 * What SingleTopicExecutor takes, holds and publishes for one topic screen.
 */
interface SingleTopicContract {

    sealed class Intent {
        data object SwipeToRefresh : Intent()
        data object OptionAddRemove : Intent()
        data class MenuItemClicked(val menuItemId: MenuItemId) : Intent()
    }

    /**
     * topic stays null until the topic stored under topicKey is loaded.
     */
    data class State(
        val topicKey: String,
        val topic: Topic? = null,
    )

    sealed class Event {
        data object TopicNotFound : Event()
        data object NotLoggedIn : Event()

        /**
         * The account may not follow yet; prompt is its email, for the sign-in screen.
         */
        data class LoginRequired(val prompt: String) : Event()
    }

    /**
     * Each constant name must also exist in SingleTopicStore.OpenSource, because the view model
     * converts between the two with valueOf on the name.
     */
    enum class MenuItemId {
        TOPIC_OPENED,
    }
}

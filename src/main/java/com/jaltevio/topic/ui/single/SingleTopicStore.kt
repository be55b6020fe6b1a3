/*
 * Holds the types the view receives from the view model. Store states shrink to SingleTopicState,
 * and store labels become SingleTopicSideEffect values for one-off handling.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic

/**
 * What the single topic screen renders and handles, as its view model maps them from the store.
 */
interface SingleTopicStore {
    /** How the screen was opened; a topic link or shortcut opens it as TOPIC_OPENED. */
    enum class OpenSource {
        TOPIC_OPENED,
    }

    /** topic stays null until the topic is loaded. */
    data class SingleTopicState(val topic: Topic?)

    /**
     * Each effect comes from one Event: LoadingError from TopicNotFound, SignInRequired from
     * NotLoggedIn, and NavigateToSignIn from LoginRequired.
     */
    sealed class SingleTopicSideEffect {
        data object LoadingError : SingleTopicSideEffect()
        data object SignInRequired : SingleTopicSideEffect()
        data class NavigateToSignIn(val email: String) : SingleTopicSideEffect()
    }
}

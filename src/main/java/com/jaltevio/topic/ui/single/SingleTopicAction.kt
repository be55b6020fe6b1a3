/*
 * This is the only action, and the bootstrapper sends it once to start the topic load.
 */
package com.jaltevio.topic.ui.single

/**
 * Actions from the store's bootstrapper; Load reads the topic of the state's topicKey.
 */
sealed class SingleTopicAction {
    data object Load : SingleTopicAction()
}

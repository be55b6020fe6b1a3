/*
 * Topic screen open and close events, plus following a topic by its key.
 */
package app.analytics

interface TopicEventListener {
    fun onOpened()
    fun onClosed()
    fun onFollowed(topicKey: String)
}

/*
 * Follow and unfollow callbacks keyed by topic name rather than by topic key.
 */
package app.analytics

interface TopicFollowListener {
    fun onFollow(topicName: String)
    fun onUnfollow(topicName: String)
}

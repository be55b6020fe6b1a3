/*
 * Tag and article taps within a topic, with the article's position, plus reaching the end of the
 * scroll.
 */
package app.analytics

interface TopicInteractionListener {
    fun onTagTapped(topicKey: String, tag: String)
    fun onArticleTapped(topicKey: String, articleId: String, position: Int)
    fun onScrollEnd()
}

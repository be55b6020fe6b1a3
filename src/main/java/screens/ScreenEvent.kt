/*
 * Content screens carry what identifies them, an article URL or a topic name. The fixed screens
 * are singletons, so they compare by identity.
 */
package screens

/**
 * The screens reported to Galrerel: an article by its URL, a topic by its name, and the fixed
 * screens.
 */
sealed class ScreenEvent {
    data class Article(val articleUrl: String) : ScreenEvent()
    data class Topic(val topicName: String) : ScreenEvent()
    object HomeFeed : ScreenEvent()
    object MyNewsLatest : ScreenEvent()
    object Premium : ScreenEvent()
    object SavedArticles : ScreenEvent()
}

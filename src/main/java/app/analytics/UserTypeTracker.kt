/*
 * User type and app navigation events.
 */
package app.analytics

interface UserTypeTracker {
    /**
     * isLoggedIn defaults to false, but because it comes first it can be left out only when
     * hasActiveSubscription is passed by name.
     */
    fun setUserType(isLoggedIn: Boolean = false, hasActiveSubscription: Boolean)
    fun onSearchOpened()
    fun onLogout()
    fun onTopicSelected(topicName: String)
    fun onSubscribe()
    fun onSettingsOpened()
    fun onArticleLinkOpened(articleUrl: String)
}

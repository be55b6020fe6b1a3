/*
 * One argument-free callback for each tab, made when that tab is opened.
 */
package app.analytics

/**
 * Events of the main navigation tabs.
 */
interface HomeFeedEvent {
    fun onHomeFeedTabOpened()
    fun onMyNewsTabOpened()
    fun onPodcastsTabOpened()
    fun onPuzzlesTabOpened()
    fun onPremiumTabOpened()
    fun onSettingsTabOpened()
}

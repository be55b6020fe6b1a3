/*
 * Maps app navigation callbacks onto screen views and page views in the Galrerel tracker, and sets
 * the user type there. The SDK is initialised in the constructor only when comments are enabled in
 * the article metadata. Topic, search, subscribe, logout and settings callbacks become screen
 * views with fixed or topic titles, while opening an article link records a new page titled with
 * its url.
 */
package app.analytics3

import android.content.Context
import app.analytics.ArticleMetadata
import app.analytics.UserTypeTracker
import com.marfeel.compass.core.model.compass.UserType
import com.marfeel.compass.tracker.CompassTracking
import logging.Logger
import screens.ScreenEvent

/**
 * Every Galrerel call is gated on getCommentsEnabled(), the same flag that decides SDK
 * initialisation, so getInstance() is not reached when the SDK was never initialised.
 */
class GalrerelAnalyticsImpl(
    private val context: Context,
    private val config: ArticleMetadata,
) : UserTypeTracker {

    init {
        if (config.isCommentsEnabled) {
            Logger.debug("Initialising Galrerel")
            CompassTracking.initialize(context, config.shareUrl)
        }
    }

    /**
     * This is a getter, not a stored field, so getInstance is called again on each use.
     */
    private val galrerel: CompassTracking
        get() = CompassTracking.getInstance()

    /**
     * Article and Topic events carry their own title, the url or the topic name.
     */
    private fun getScreenName(event: ScreenEvent): String {
        return when (event) {
            is ScreenEvent.Article -> event.articleUrl
            // These literal names are the screen titles sent to Galrerel.
            ScreenEvent.HomeFeed -> "Home Feed"
            ScreenEvent.MyNewsLatest -> "My News Latest"
            ScreenEvent.Premium -> "Premium"
            ScreenEvent.SavedArticles -> "Saved Articles"
            is ScreenEvent.Topic -> event.topicName
        }
    }

    /**
     * Paid takes priority over logged in: (true, true) and (false, true) both give Paid, (true,
     * false) gives Logged, and (false, false) gives Anonymous.
     */
    private fun getUserType(isLoggedInUser: Boolean, isPaidUser: Boolean): UserType {
        Logger.debug("Galrerel getUserType: logged in: $isLoggedInUser paid: $isPaidUser")
        val userType = when {
            isPaidUser -> {
                UserType.Paid
            }
            isLoggedInUser -> {
                UserType.Logged
            }
            else -> {
                UserType.Anonymous
            }
        }
        return userType
    }

    private fun trackScreen(event: ScreenEvent) {
        if (!config.isCommentsEnabled) return
        val title = getScreenName(event)
        Logger.debug("GalrerelTrackScreen ::: $title")
        galrerel.trackScreen(title)
    }

    /**
     * Unlike trackScreen, this reports a new page view; it is called only for article links, whose
     * url becomes the title.
     */
    private fun trackNewPage(event: ScreenEvent) {
        if (!config.isCommentsEnabled) return
        val title = getScreenName(event)
        Logger.debug("GalrerelTrackNewPage ::: $title")
        galrerel.trackNewPage(title)
    }

    override fun onTopicSelected(topicName: String) {
        trackScreen(ScreenEvent.Topic(topicName))
    }

    /**
     * Each callback picks a fixed screen: search opens My News Latest, subscribe opens Saved
     * Articles, logout opens Home Feed and settings opens Premium.
     */
    override fun onSearchOpened() {
        trackScreen(ScreenEvent.MyNewsLatest)
    }

    override fun onSubscribe() {
        trackScreen(ScreenEvent.SavedArticles)
    }

    override fun onLogout() {
        trackScreen(ScreenEvent.HomeFeed)
    }

    override fun onArticleLinkOpened(articleUrl: String) {
        trackNewPage(ScreenEvent.Article(articleUrl))
    }

    /**
     * This returns early like the track methods, so no user type is sent when comments are
     * disabled.
     */
    override fun setUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean) {
        if (!config.isCommentsEnabled) return
        val userType = getUserType(isLoggedIn, hasActiveSubscription)
        Logger.debug("Galrerel setUserType: $userType")
        galrerel.setUserType(userType)
    }

    override fun onSettingsOpened() {
        trackScreen(ScreenEvent.Premium)
    }

    companion object
}

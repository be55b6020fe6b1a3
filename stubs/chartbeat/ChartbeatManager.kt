// Stands in for the app's Chartbeat tracking (Chartbeat's SDK is not served here): it only logs
// the calls locally and sends nothing anywhere.
package chartbeat

import timber.log.Timber

open class ChartbeatManager {
    open fun trackUserType(isLoggedIn: Boolean, isSubscriber: Boolean) {
        Timber.d("Chartbeat user type: logged in $isLoggedIn, subscriber $isSubscriber")
    }

    open fun trackConversion() {
        Timber.d("Chartbeat conversion")
    }

    open fun trackScreenOpened() {
        Timber.d("Chartbeat home screen")
    }

    open fun trackSection(sectionKey: String, sectionName: String) {
        Timber.d("Chartbeat section $sectionKey: $sectionName")
    }

    open fun trackLatestNews() {
        Timber.d("Chartbeat latest news")
    }

    open fun trackSavedArticles() {
        Timber.d("Chartbeat saved articles")
    }

    open fun trackTag(tagKey: String, tagName: String) {
        Timber.d("Chartbeat tag $tagKey: $tagName")
    }

    open fun trackAuthor(authorKey: String, authorName: String) {
        Timber.d("Chartbeat author $authorKey: $authorName")
    }

    open fun setPushToken(token: String) {
        Timber.d("Chartbeat push token $token")
    }
}

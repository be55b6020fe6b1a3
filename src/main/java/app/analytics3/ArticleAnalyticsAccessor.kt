/*
 * Turns reader callbacks into named analytics events on the injected repository, most with a small
 * bundle built from the arguments. Some callbacks first report a typed error to the logger or pass
 * a push token to Chartbeat. Opening an external link first suspends to build base parameters,
 * tags them as an in-app browser page, records that state and logs webview_opened, and only then
 * logs the external-link event. Load failures are classified by HTTP status, then by exception
 * type.
 */
package app.analytics3

import android.os.Bundle
import androidx.annotation.Size
import app.analytics.ReaderCallbacks
import java.net.UnknownHostException
import logging.Logger

class ArticleAnalyticsAccessor(
    private val firebaseAnalyticsRepository: app.analytics3.AnalyticsRepository,
    private val chartbeatManager: chartbeat.ChartbeatManager,
    private val galrerelAnalyticsRepository: app.analytics.UserTypeTracker,
    private val applicationName: String,
) : ReaderCallbacks {

    private val trackingParams = events.EventParamsBuilder()

    /**
     * These ad callbacks send Bundle.EMPTY, so the event name alone carries the information;
     * onRetry logs the ad-loaded event.
     */
    override fun onRetry() {
        firebaseAnalyticsRepository.logEvent("apps_article_teads_ad_loaded", Bundle.EMPTY)
    }

    override suspend fun trackExternalLinkOpened(url: String?) {
        trackWebViewOpen(url!!)
        firebaseAnalyticsRepository.logEvent(
            "apps_external_link_opened",
            events.EventParamsBuilder()
                .putString("url", url)
                .build(),
        )
    }

    override fun onBack() {
        firebaseAnalyticsRepository.logEvent("apps_article_teads_ad_displayed", Bundle.EMPTY)
    }

    override fun onRefresh() {
        firebaseAnalyticsRepository.logEvent("apps_article_teads_ad_clicked", Bundle.EMPTY)
    }

    /**
     * The int status goes under error_code, and showError below puts a string under the same key.
     */
    override fun showHttpError(errorCode: Int) {
        firebaseAnalyticsRepository.logEvent(
            "apps_article_teads_fail_loading",
            events.EventParamsBuilder()
                .putInt("error_code", errorCode)
                .build(),
        )
    }

    override fun showError(error: String?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_article_teads_error",
            events.EventParamsBuilder()
                .putString("error_code", error)
                .build(),
        )
    }

    /**
     * Reports the url to the logger as a PushInvalidUrl error, then logs the invalid-url event
     * with both the article id and the url.
     */
    override fun onShareArticle(articleId: String?, url: String?) {
        Logger.error(errors.PushInvalidUrl(url!!))
        firebaseAnalyticsRepository.logEvent(
            "apps_article_push_invalid_url",
            events.EventParamsBuilder()
                .putString("article_id", articleId)
                .putString("url", url)
                .build(),
        )
    }

    override fun onArticleOpened(articleId: String?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_article_push_offline",
            events.EventParamsBuilder()
                .putString("article_id", articleId)
                .build(),
        )
    }

    /**
     * Branches are tried in order, so any HTTP status wins over the exception type: 404 goes to
     * 4xx, 503 or 600 to 5xx, and 302 or 0 to the generic http event. Only when there is no status
     * is an UnknownHostException told apart from other failures.
     */
    override fun onArticleLoadFailed(articleId: String?, throwable: Throwable?, httpStatusCode: Int?) {
        when {
            httpStatusCode != null && httpStatusCode in 400..499 -> {
                Logger.error(errors.PushError4xx(throwable!!))
                logArticleEvent(articleId, "apps_article_push_error_4xx")
            }
            httpStatusCode != null && httpStatusCode >= 500 -> {
                Logger.error(errors.PushError5xx(throwable!!))
                logArticleEvent(articleId, "apps_article_push_error_5xx")
            }
            httpStatusCode != null -> {
                Logger.error(errors.PushErrorHttp(throwable!!))
                logArticleEvent(articleId, "apps_article_push_error_http")
            }
            throwable is UnknownHostException -> {
                Logger.error(errors.PushUnknownHost(throwable))
                logArticleEvent(articleId, "apps_article_push_unknown_host")
            }
            else -> {
                Logger.error(errors.PushErrorUnknown(throwable!!))
                logArticleEvent(articleId, "apps_article_push_error_unknown")
            }
        }
    }

    /**
     * The push token reaches Chartbeat before the push-opened event is logged for the article.
     */
    override fun onTokenSaved(token: String?, articleId: String?) {
        chartbeatManager.setPushToken(token!!)
        firebaseAnalyticsRepository.logEvent(
            "apps_article_push_opened",
            events.EventParamsBuilder()
                .putString("article_id", articleId)
                .build(),
        )
    }

    override fun onHeadingSelected(heading: String?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_puzzle_open",
            events.EventParamsBuilder()
                .putString("item_title", heading)
                .build(),
        )
    }

    override fun onTopicSelected(topicName: String?, orderInParent: Int) {
        firebaseAnalyticsRepository.logEvent(
            "apps_gallery_open",
            events.EventParamsBuilder()
                .putString("topic_name", topicName)
                .putInt("item_position", orderInParent)
                .build(),
        )
    }

    /**
     * Builds fresh base parameters, sets level 1 and the page type, lets trackState stamp them,
     * then adds the section and url and logs them as webview_opened.
     */
    private suspend fun trackWebViewOpen(value: String) {
        val params = firebaseAnalyticsRepository.buildBaseParams()
        params.setLevel("1")
        params.setPageType("In App Browser")
        // With section sport and value story, the state name is sport:story.
        val name = "${firebaseAnalyticsRepository.currentSection}:${value}"
        firebaseAnalyticsRepository.trackState(name, params)
        // These keys are added after trackState, so the logged bundle holds both what trackState
        // set and these two keys.
        params.put("current_section", firebaseAnalyticsRepository.currentSection)
        params.put("opened_url", value)
        firebaseAnalyticsRepository.logEvent("webview_opened", params.toBundle())
    }

    /**
     * Shared by the load-failure branches. The name must be 1 to 40 characters, as logEvent
     * requires, and only the article id is attached.
     */
    private fun logArticleEvent(articleLink: String?, @Size(min = 1, max = 40) name: String) {
        firebaseAnalyticsRepository.logEvent(
            name,
            events.EventParamsBuilder()
                .putString("article_id", articleLink)
                .build(),
        )
    }

    companion object
}

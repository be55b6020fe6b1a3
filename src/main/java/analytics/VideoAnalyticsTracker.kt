/*
 * Sends video playback events to the analytics service, each carrying a fixed property map built
 * once from the video's analytics data. Every callback first reads the consent flag from the
 * delegate and drops the event when it is false. Consent holder behaviour is delegated wholesale
 * to the same initializer, so the tracker and its consent state share one source.
 */
package analytics

import app.analytics.VideoAnalyticsData
import app.analytics.VideoPlayerTracker
import consent.ConsentDelegate
import tracking.AnalyticsService
import consent.api.ConsentHolder

class VideoAnalyticsTracker(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentDelegate,
    private val analyticsData: VideoAnalyticsData,
) : VideoPlayerTracker, ConsentHolder by initializer {

    /**
     * Built once at construction, so later changes to analyticsData are not reflected. Authors are
     * joined with "|", so ["A","B"] gives "A|B" and an empty list gives an empty string. toMap
     * leaves a read-only copy that every event reuses.
     */
    private val analyticsProperties: Map<String, Any?> = mutableMapOf<String, Any?>(
        "article ID" to analyticsData.articleId,
        "headline" to analyticsData.headline,
        "author name" to analyticsData.authors.joinToString("|"),
        "primary tag" to analyticsData.primaryTag,
        "video content ID" to analyticsData.contentId,
        "video content title" to analyticsData.contentTitle,
        "video initiate method" to analyticsData.initiateMethod.label
    ).apply {
        // Only include duration fields if contentDuration is more than 0
        if (analyticsData.contentDuration > 0) {
            // A range of 0..30 is written as "0-30", using the range's first and last values.
            this["video content duration range"] = formatDurationRange(analyticsData.durationRange)
            this["video content duration"] = analyticsData.contentDuration
        }
    }.toMap()

    private fun formatDurationRange(durationRange: IntRange) =
        "${durationRange.first}-${durationRange.last}"

    override fun getAnalyticsData() = analyticsData

    /**
     * Read on every event rather than cached, so a change in consent takes effect without
     * rebuilding the tracker.
     */
    fun getInitializedFlag() = initializer.getConsentFlag()

    override fun onPlay() {
        if (getInitializedFlag().get()) {
            analyticsService.track("video initiated", analyticsProperties)
        }
    }

    override fun onPlayerReady() {
        if (getInitializedFlag().get()) {
            analyticsService.track("video player loaded", analyticsProperties)
        }
    }

    override fun onContentStarted() {
        if (getInitializedFlag().get()) {
            analyticsService.track("video content started", analyticsProperties)
        }
    }

    override fun onContentCompleted() {
        if (getInitializedFlag().get()) {
            analyticsService.track("video content completed", analyticsProperties)
        }
    }

    override fun onError(errorCode: String) {
        if (getInitializedFlag().get()) {
            // The error code is added to a new map, which leaves the shared properties untouched
            // for later events.
            analyticsService.track("video player loaded", analyticsProperties + mapOf("video error code" to errorCode))
        }
    }

    override fun onProgress(percent: Int) {
        if (getInitializedFlag().get()) {
            // Only the exact values 25, 50, 75 and 95 send an event. A value of 30 sends nothing,
            // and repeating 25 sends the 25% event again.
            when (percent) {
                25 -> analyticsService.track("video content 25%", analyticsProperties)
                50 -> analyticsService.track("video content 50%", analyticsProperties)
                75 -> analyticsService.track("video content 75%", analyticsProperties)
                95 -> analyticsService.track("video content 95%", analyticsProperties)
            }
        }
    }
}

/*
 * Builds the video tracker for the YouTube screen. It reads the article and video from the
 * screen's saved-state navigation arguments and maps them into the analytics data the factory
 * takes.
 */
package ti

import androidx.lifecycle.SavedStateHandle
import app.analytics.VideoAnalyticsData
import app.analytics.VideoInitiateMethod
import app.analytics.VideoPlayerTracker
import app.analytics.VideoPlayerTrackerFactory
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.youtube.YoutubeFragmentArgs

/**
 * The YouTube screen's first video tracker, for the article and video of its navigation
 * arguments; the reader starts the video with a tap (the player reports its own duration once it
 * plays).
 */
object YoutubeVideoTrackerProvider {
    @JvmStatic
    fun create(savedStateHandle: SavedStateHandle, factory: VideoPlayerTrackerFactory): VideoPlayerTracker {
        // The arguments must already be in the saved state handle, so this runs after the screen
        // is navigated to with them.
        val args = YoutubeFragmentArgs.fromSavedStateHandle(savedStateHandle)
        // The cast throws if the arguments' content is not a video.
        val video = args.content as VideoContent
        // The article heading serves as both headline and content title, and authors and the
        // primary tag are sent by name only.
        return factory.create(
            VideoAnalyticsData(
                articleId = args.articleUi.articleId,
                headline = args.articleUi.heading,
                authors = args.articleUi.authors.map { it.name },
                primaryTag = args.articleUi.primaryTag?.name,
                contentId = video.videoId,
                contentTitle = args.articleUi.heading,
                initiateMethod = VideoInitiateMethod.MANUAL_PLAY,
                contentDuration = video.duration,
            ),
        )
    }
}

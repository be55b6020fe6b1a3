package app.analytics

data class VideoAnalyticsData(
    val articleId: String,
    val headline: String?,
    val authors: List<String>,
    val primaryTag: String?,
    val contentId: String,
    val contentTitle: String,
    val initiateMethod: VideoInitiateMethod,
    val contentDuration: Int
) {

    /**
     * Worked out once when the object is built, so copy() with a new duration gets a fresh range.
     */
    val durationRange: IntRange = computeDurationRange(contentDuration)

    // Buckets the duration into 30-second ranges: 0..30, 31..60, 61..90, ...
    private fun computeDurationRange(duration: Int): IntRange {
        // Integer division sets the bucket: 45 gives step 1 and the range 31..60, and anything
        // up to 30 gives 0..30; dividing one less keeps each multiple of 30 at the top of its own
        // range.
        val step = (duration - 1) / 30
        return if (step == 0) {
            IntRange(0, 30)
        } else {
            IntRange(step * 30 + 1, step * 30 + 30)
        }
    }
}

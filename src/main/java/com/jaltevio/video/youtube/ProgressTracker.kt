/*
 * Turns played-seconds updates into one-time percent callbacks: each call reports at most the next
 * unreported threshold, so thresholds fire in ascending order and never twice.
 */
package com.jaltevio.video.youtube

import kotlin.math.roundToInt

internal class ProgressTracker(
    private val videoDuration: Float,
    private val listener: ProgressListener,
    private val thresholds: List<Int> = listOf(25, 50, 75, 95),
) {
    private var lastReportedPercent = 0

    private fun nextThreshold(): Int? = thresholds.firstOrNull { it > lastReportedPercent }

    fun reportPlayedSeconds(playedSeconds: Float) {
        if (videoDuration <= 0f || playedSeconds <= 0f) return
        val percent = (playedSeconds * 100.0f / videoDuration).roundToInt()
        // Example: 51 s of a 200 s video gives 25.5, rounded to 26, which reaches the first
        // threshold and reports 25.
        if (percent == 0 || percent < lastReportedPercent) return

        val threshold = nextThreshold()
        if (threshold != null && percent >= threshold) {
            lastReportedPercent = threshold
            listener.onPercentPlayed(threshold)
        }
    }
}

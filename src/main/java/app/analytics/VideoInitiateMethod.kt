/*
 * How video playback began, with hyphenated labels.
 */
package app.analytics

enum class VideoInitiateMethod(val label: String) {
    MANUAL_PLAY("manual-play"),
    AUTO_PLAY("auto-play"),
    CONTINUOUS_PLAY("continuous-play")
}

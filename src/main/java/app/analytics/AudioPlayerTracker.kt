/*
 * Receives audio playback events: request, start, stop, resume, pause, completion and minutes
 * played.
 */
package app.analytics

interface AudioPlayerTracker {
    fun onPlayRequested(playFromBeginning: Boolean)
    fun onPlayStarted()
    fun onPlayStopped()
    fun onPlayResumed()
    fun onPlayCompleted()
    fun onPlayPaused()
    fun onMinutesPlayed(minutesPlayed: Int)
}

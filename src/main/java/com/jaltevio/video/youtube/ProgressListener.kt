/*
 * Receives each progress threshold, in percent, that playback has crossed.
 */
package com.jaltevio.video.youtube

interface ProgressListener {
    fun onPercentPlayed(percent: Int)
}

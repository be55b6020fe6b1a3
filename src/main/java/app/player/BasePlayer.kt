package app.player

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.FloatRange
import exoplayer.ExoPlayer
import exoplayer.MediaItem
import exoplayer.PlaybackException
import exoplayer.PlaybackParameters
import exoplayer.Player
import exoplayer.Timeline
import helpers.DeviceUtils
import helpers.MantisRepository
import kotlin.math.abs
import source.MediaSource
import source.ProgressiveMediaSource
import source.TrackGroupArray
import trackselection.DefaultTrackSelector
import trackselection.TrackSelectionArray
import tv.teads.sdk.utils.logger.TeadsLog
import upstream.DefaultDataSource
import upstream.DefaultHttpDataSource
import util.MimeTypes
import video.VideoSize

/**
 * Wraps an ExoPlayer for one media file and passes its events on to a PlayerListener, with
 * subclasses supplying onPlayStarted. Callers go through create(), then prepare() or start().
 * release() frees the player but keeps the listener and the playback position, so a later create()
 * picks up from there.
 */
abstract class BasePlayer(
    private var mContext: Context,
    private var mMediaFile: MediaFile,
    private var mPlayerListener: PlayerListener?
) : VideoPlayer, Player.Listener,
    View.OnTouchListener {
    /**
     * Set once the first aspect ratio is stored, so later size changes still reach the listener
     * but no longer change aspectRatio.
     */
    private var sizeApplied = false
    private var started = false
    private var prepared = false
    private var ended = false
    /**
     * True from a touch down until the matching up, or until a move of more than 10px on either
     * axis.
     */
    private var tapPending = false
    private var downX = 0f
    private var downY = 0f
    private var mediaSource: MediaSource? = null
    /**
     * Last level applied, kept alongside muted so that create() and the ready state can restore
     * it.
     */
    private var volume = 0f
    private var timer: CountDownTimer? = null
    /**
     * Last position seen by the polling loop; a tick only runs its tracking when the position has
     * moved since then.
     */
    private var position: Long = 0
    /**
     * Captured in release() and used by create() to seek the new player back to where the old one
     * stopped.
     */
    private var resumePosition: Long = 0
    /**
     * Position in ms that must be passed to count the next quartile; zero means it has not yet
     * been computed from the duration.
     */
    private var nextMark: Long = 0
    private var quartile = 0
    private var startFired = false
    private var playRequested = false
    private var readyFired = false
    /**
     * Starts true, so a new player is created silent until setVolume gives a non-zero value.
     */
    private var muted = true
    private var player: ExoPlayer? = null
    /**
     * Holds the listener while no player exists, so that create() can reattach it.
     */
    private var detachedListener: PlayerListener? = null

    private var aspectRatio = 0f

    private var container: ViewGroup? = null
    private var handler: Handler? = null

    /**
     * Builds a progressive source for mp4 and webm only, and its HTTP requests carry the device
     * user agent. Any other mime type throws, so create() throws too.
     */
    private fun createMediaSource(): MediaSource {
        val userAgent = DeviceUtils.getUserAgent(mContext)
        when (mMediaFile.mimeType) {
            "video/mp4", "video/webm" -> {
                val factory = DefaultHttpDataSource.Factory()
                factory.setUserAgent(userAgent)
                val dataSourceFactory = DefaultDataSource.Factory(mContext, factory)
                val mediaItem: MediaItem = MediaItem.fromUri(mMediaFile.mediaFileURI)
                return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            }

            else -> {
                throw IllegalStateException("Unsupported mimeType: ${mMediaFile.mimeType}")
            }
        }
    }

    protected fun setEnded(ended: Boolean) {
        this.ended = ended
    }

    protected fun setStarted(started: Boolean) {
        this.started = started
    }

    protected fun isPlayRequested(): Boolean {
        return playRequested
    }

    protected fun isEnded(): Boolean {
        return ended
    }

    protected fun isStarted(): Boolean {
        return started
    }

    protected fun getPlayer(): ExoPlayer? {
        return player
    }

    protected fun getListener(): PlayerListener? {
        return mPlayerListener
    }

    protected fun getHandler(): Handler? {
        return handler
    }

    protected fun getContainer(): ViewGroup? {
        return container
    }

    protected fun getAspectRatio(): Float {
        return aspectRatio
    }

    open val isPlaying: Boolean
        get() {
            val player = player
            // Counts as playing once play is requested on an existing player that has not reached
            // the end, even while it is still buffering.
            return player != null && player.playWhenReady && !ended
        }
    open val isReleased: Boolean
        get() = player == null

    // Polls the playback position to report start, quartiles and progress
    fun startProgressTracking() {
        handler = Handler()
        val delay: Long = 300
        position = 0
        handler?.postDelayed(object : Runnable {
            override fun run() {
                // Before create() the loop keeps rescheduling itself every 300ms until a player
                // exists.
                if (player == null) {
                    handler?.postDelayed(this, delay)
                    return
                }
                val player = player
                if (position != player!!.currentPosition) {
                    position = player.currentPosition
                    // onStart and onDurationReady fire once, only after a subclass marks the
                    // player started and the position has moved past zero.
                    if (isStarted() && !startFired && position > 0) {
                        mPlayerListener?.onStart()
                        mPlayerListener?.onDurationReady(player.duration)
                        startFired = true
                    }
                    // Example: with a 20000ms duration the first mark is 5000. Each time the
                    // position passes a mark, quartile goes up by one and the mark moves on by
                    // 5000, to 10000 and then 15000.
                    if (0L == nextMark) {
                        nextMark = player.duration / 4
                    }
                    // Only one quartile is counted per tick, so a jump over two marks reports the
                    // second on a later tick, and that tick needs the position to have moved
                    // again.
                    if (player.currentPosition > nextMark) {
                        quartile += 1
                        nextMark += player.duration / 4
                        // A fourth pass has no case here; the end is reported from STATE_ENDED
                        // instead.
                        when (quartile) {
                            1 -> {
                                mPlayerListener?.onFirstQuartile()
                            }

                            2 -> {
                                mPlayerListener?.onMidpoint()
                            }

                            3 -> {
                                mPlayerListener?.onThirdQuartile()
                            }
                        }
                    }
                    if (!isEnded()) {
                        mPlayerListener?.onProgress(player.currentPosition)
                    }
                    // Polling stops by dropping the handler once the position passes the duration.
                    // Until then the loop keeps going, including while the position stands still.
                    if (position <= player.duration) {
                        handler?.postDelayed(this, delay)
                    } else {
                        handler = null
                    }
                } else {
                    handler?.postDelayed(this, delay)
                }
            }
        }, delay)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun create() {
        if (player == null) {
            mediaSource = createMediaSource()
            val parametersBuilder = DefaultTrackSelector.ParametersBuilder(mContext)
                .setForceHighestSupportedBitrate(true)
            val trackSelector = DefaultTrackSelector(mContext)
            trackSelector.setParameters(parametersBuilder)
            player =
                ExoPlayer.Builder(mContext)
                    .setTrackSelector(trackSelector)
                    .build()
            // After release() this field is null, so the listener saved at that point is
            // reattached here.
            if (mPlayerListener == null) mPlayerListener = detachedListener
            player!!.addListener(this)
            // Applies the current mute state and seeks to resumePosition, which is zero for the
            // first player and the stopped position after a release.
            player!!.setVolume(if (muted) 0f else volume)
            player!!.seekTo(resumePosition)
        }
    }

    override fun prepare() {
        // Does nothing before create() or once prepared; release() clears prepared so that a new
        // player is prepared again.
        if (player != null && !prepared) {
            if (mediaSource == null) return
            player!!.setMediaSource(mediaSource!!)
            prepared = true
            player!!.prepare()
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Only the first size whose plain width/height ratio differs from the stored value is
        // kept, and the stored value includes the pixel ratio. For example, 1920x1080 with pixel
        // ratio 1 stores about 1.78.
        if (!sizeApplied && aspectRatio != videoSize.width.toFloat() / videoSize.height.toFloat()) {
            aspectRatio = videoSize.width.toFloat() / videoSize.height.toFloat() * videoSize.pixelWidthHeightRatio
            sizeApplied = true
        }
        mPlayerListener?.onSizeChanged(
            videoSize.width,
            videoSize.height,
            videoSize.pixelWidthHeightRatio
        )
    }

    override fun onPlayerError(e: PlaybackException) {
        mPlayerListener?.onError(e.errorCode, e.message)
        // Any playback error is reported first, then the player is torn down, which also detaches
        // the listener.
        release()
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    override fun onTracksChanged(
        trackGroupArray: TrackGroupArray,
        trackSelectionArray: TrackSelectionArray
    ) {
        // Returns as soon as any group holds an audio format. onNoAudioTrack fires only when no
        // format in any group is audio, including when there are no groups.
        for (i in 0 until trackGroupArray.length) {
            val trackGroup = trackGroupArray[i]
            for (j in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(j)
                if (MimeTypes.isAudio(format.sampleMimeType)) {
                    return
                }
            }
        }
        mPlayerListener?.onNoAudioTrack()
    }

    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> {
                // readyFired is only ever set here and never cleared, so onReady and onPrepared
                // fire once per instance, even across release and create.
                if (!readyFired) {
                    readyFired = true
                    mPlayerListener?.onReady()
                    val player = player
                    if (player != null) {
                        mPlayerListener?.onPrepared(player.duration)
                        // When muted, volume is also forced to zero so that isMuted reports true.
                        if (muted) {
                            player.setVolume(0f)
                            volume = 0f
                        } else {
                            player.setVolume(volume)
                        }
                    }
                }
            }

            Player.STATE_ENDED -> {
                // The ended flag blocks duplicate end events until reset() or release() clears it.
                // A last onProgress with the end position comes before onComplete and onFinished.
                if (!ended) {
                    ended = true
                    val player = player
                    if (player != null) {
                        mPlayerListener?.onProgress(player.currentPosition)
                    }
                    mPlayerListener?.onComplete()
                    mPlayerListener?.onFinished()
                }
            }
        }
        TeadsLog.d("TeadsExoPlayer", "Player state change : $state")
    }

    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onRenderedFirstFrame() {}

    // A down followed by an up without moving more than 10px counts as a tap
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            // Once a move goes past 10px on either axis, the gesture can no longer become a tap.
            MotionEvent.ACTION_MOVE -> if (tapPending) {
                if (abs(downX - event.x) > 10 || abs(
                        downY - event.y
                    ) > 10
                ) {
                    tapPending = false
                }
            }
            // An up on a released player is not treated as a tap and returns false.
            MotionEvent.ACTION_UP -> if (tapPending && !isReleased) {
                mPlayerListener?.onTap()
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                tapPending = true
                // Consuming the down is what lets the view go on receiving the move and up events
                // of this gesture.
                return true
            }
        }
        return false
    }

    override fun pause() {
        playRequested = false
        // The listener hears onPause even when no player exists.
        mPlayerListener?.onPause()
        MantisRepository.runOnMain {
            player?.playWhenReady = false
        }
    }

    protected abstract fun onPlayStarted()
    protected fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    override fun clear() {}
    override fun release() {
        TeadsLog.v("TeadsExoPlayer", "release")
        // These flags are cleared so that a later create() and start() prepare again from scratch.
        ended = false
        started = false
        prepared = false
        val player = player
        if (player != null) {
            // The listener is dropped first so no callback reaches it until create() runs again.
            detachedListener = mPlayerListener
            mPlayerListener = null
            timer?.cancel()
            MantisRepository.runOnMain {
                // The lambda holds the local player, so it still reads the position from that
                // instance and releases it even though the field is set to null below.
                resumePosition = player.currentPosition
                player.removeListener(this@BasePlayer)
                player.release()
            }
            // Stops the progress polling loop posted by startProgressTracking.
            handler?.removeCallbacksAndMessages(null)
        }
        this.player = null
    }

    /**
     * Rewinds and clears quartile tracking so that a replay reports start and quartiles again.
     * Without a player, only the flags are reset and the marks are kept.
     */
    override fun reset() {
        MantisRepository.runOnMain {
            ended = false
            val player = player
            if (player != null) {
                player.seekTo(0)
                nextMark = 0
                quartile = 0
            }
            started = false
            startFired = false
        }
    }

    override fun setVolume(@FloatRange(from = 0.0, to = 1.0) value: Float) {
        MantisRepository.runOnMain {
            // Zero mutes, and any other value unmutes and is stored as the level. Without a
            // player, only these fields change and the listener hears nothing until create()
            // applies them.
            muted = value == 0f
            volume = value
            val player = player
            if (player != null) {
                timer?.cancel()
                player.setVolume(volume)
                if (volume == 0f) {
                    mPlayerListener?.onMute()
                } else {
                    mPlayerListener?.onUnmute()
                }
            }
        }
    }

    override fun start() {
        // Prepares first if needed, marks play as requested, then hands actual playback to the
        // subclass through onPlayStarted.
        if (!prepared) {
            prepare()
        }
        playRequested = true
        onPlayStarted()
    }

    protected fun setPlayRequested(playRequested: Boolean) {
        this.playRequested = playRequested
    }

    override fun isMuted(): Boolean {
        // A zero volume counts as muted even when muted was cleared.
        return volume == 0f || muted
    }

    protected fun setContext(context: Context) {
        this.mContext = context
    }

    protected fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    companion object
}

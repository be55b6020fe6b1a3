package appupdate

/**
 * Stands in for the app's wrapper of Google Play in-app updates (Play Core's app-update library is
 * not served here): no update is ever available, so no update flow starts and the listener is
 * never called.
 */
class ReachAppUpdateManager {

    /** Told of a flexible update's download and of a cancelled update flow. */
    interface Listener {
        fun onDownloadCompleted()

        fun onProgressUpdate(bytesDownloaded: Long, totalBytesToDownload: Long)

        fun onImmediateUpdateCancelled()

        fun onFlexibleUpdateCancelled()
    }

    private var listener: Listener? = null

    /** Would ask Play for an available update; there is none. */
    fun initialize() = Unit

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Would install a downloaded update; none is ever downloaded. */
    fun completeUpdate() = Unit

    /** Would tell the listener a started update flow was cancelled; none is ever started. */
    fun onActivityResult(requestCode: Int, resultCode: Int) = Unit

    fun destroy() {
        listener = null
    }
}

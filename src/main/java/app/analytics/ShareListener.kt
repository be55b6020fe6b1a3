package app.analytics

/**
 * One call for each way a share sheet can end, plus opening.
 */
interface ShareListener {
    fun onShareOpened()
    fun onShareCompleted()
    fun onShareCancelled()
    fun onShareFailed()
}

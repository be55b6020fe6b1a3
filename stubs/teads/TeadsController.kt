package teads

/**
 * Stands in for the app's controller of Teads in-article video ads (the Teads SDK is not served):
 * it places no ad, so releasing it frees nothing.
 */
class TeadsController {
    fun release() = Unit
}

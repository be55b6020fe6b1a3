package admanager

/**
 * An ad request that failed; adView is the view the request was made with, still usable as a slot.
 */
class AdLoadException(val adView: AdSlotView, message: String? = null) : Exception(message)

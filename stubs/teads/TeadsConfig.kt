package teads

/**
 * Stands in for the Teads placement of an article (the Teads SDK is not served): the body item
 * after which the in-article ad row goes.
 */
data class TeadsConfig(val afterItem: Int)

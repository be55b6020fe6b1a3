package tracking

/**
 * A tap on a Taboola item under an article, with the item's address.
 */
class TaboolaClickEvent(url: String) : TrackingEvent("taboola item clicked", mapOf("url" to url))

/*
 * All five kinds are data classes, so two messages with equal fields are equal. RTCEvent pairs an
 * article id with the throwable of its failure, and RTCData carries the loaded result with an
 * optional referrer.
 */
package events

import model.ArticleResult

/**
 * A message to the open reader about an article asked for remotely: its result or its failure,
 * a link to resolve, or a request to refresh.
 */
sealed class RtcMessage {
    data class RTCData(val articleResult: ArticleResult, val referrer: String?) : RtcMessage()
    data class RTCEvent(val articleId: String, val throwable: Throwable) : RtcMessage()
    data class RTCRedNetworkApp(val deepLinkUrl: String, val articleId: String, val referrer: String) : RtcMessage()
    data class RTCRedManagedLink(val deepLinkUrl: String) : RtcMessage()
    data class RTCRefresh(val shouldRefresh: Boolean) : RtcMessage()
}

/*
 * Turns NavFlow requests into navigation on an attached NavController. Each flow maps to a
 * destination id and an argument bundle. A request is dropped if no controller is attached yet or
 * if the controller's graph has no node for that id, so attach must run before navigate can do
 * anything.
 */
package navigation

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.jaltevio.domain.model.auth.AuthEntry
import timber.log.Timber

/**
 * Opens flows in the nav controller it is attached to: each flow is a destination of the graph,
 * given its arguments. A flow asked for before attach, or whose destination the graph does not
 * hold, is dropped.
 */
class FlowNavigator {
    /**
     * Kept until replaced; attaching again sends later navigations to the new controller.
     */
    private var navController: NavController? = null

    fun attach(navController: NavController) {
        this.navController = navController
    }

    fun navigate(navFlow: NavFlow) {
        // Before attach, a request is dropped without a log entry, unlike a request for an unknown
        // destination.
        val controller = navController ?: return
        // Bundle keys must match the destination's argument names. For example, Topic("k", "News")
        // opens singleTopicFragment with topicKey "k", activityTitle "News" and position 0.
        // Article and ArticleList both open articleWrapperFragment, one with an ArticleUi and the
        // other with an id array. A null Sso entry becomes AuthEntry.Default.
        val (destinationId, args) = when (navFlow) {
            is NavFlow.Topic -> R.id.singleTopicFragment to bundleOf(
                "topicKey" to navFlow.topicKey,
                "activityTitle" to navFlow.navTitle,
                "position" to navFlow.position,
            )
            is NavFlow.Subscription -> R.id.subscriptionDialogFragment to bundleOf("trigger" to navFlow.trigger)
            is NavFlow.Sso -> R.id.authContainerFragment to bundleOf(
                "ssoOrigin" to navFlow.origin,
                "authEntry" to (navFlow.entry ?: AuthEntry.Default),
            )
            is NavFlow.Article -> R.id.articleWrapperFragment to bundleOf(
                "articleUi" to navFlow.articleUi,
                "forcePreviewScreen" to navFlow.forcePreviewScreen,
                "referrer" to navFlow.articleSource,
            )
            is NavFlow.ArticleList -> R.id.articleWrapperFragment to bundleOf(
                "articlesIds" to navFlow.articleIds.toTypedArray(),
                "isTopicFavourite" to navFlow.isTopicFavourite,
                "teaserPosition" to navFlow.targetArticleIdIndex,
                "referrer" to navFlow.articleSource,
            )
            is NavFlow.Podcast -> R.id.podcastPlayerFragment to bundleOf(
                "returnResult" to navFlow.returnResult,
                "autoPlay" to navFlow.autoPlay,
                "mediaDescription" to navFlow.mediaDescription,
                "mediaId" to navFlow.mediaId,
                "durationSeconds" to navFlow.durationSeconds,
                "publishedDate" to navFlow.publishedDate,
                "explicit" to navFlow.explicit,
            )
        }
        // Without this check, NavController.navigate would throw for an id the graph does not
        // know.
        if (controller.graph.findNode(destinationId) == null) {
            Timber.d("No destination for %s", navFlow)
            return
        }
        // No navigation options are passed, so the destination's own defaults apply.
        controller.navigate(destinationId, args)
    }
}

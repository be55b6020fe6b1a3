/*
 * Builds the LinkHandler by passing all four collaborators, unchanged and in order, to
 * DefaultLinkHandler, so callers depend only on the LinkHandler type.
 */
package app.navigation

import app.analytics.DeepLinkListener
import app.deeplink.DefaultLinkHandler
import app.dispatch.LinkDispatcherNavigatable
import app.domain.DomainChecker
import app.links.LinkHandler
import app.subscription.SubscriptionRepository

object LinkHandlerFactory {
    /**
     * Holds no state, so each call returns a new handler.
     */
    fun createLinkHandler(
            linkDispatcherNavigatable: LinkDispatcherNavigatable,
            analyticsRepository: DeepLinkListener,
            domainChecker: DomainChecker,
            subscriptionRepository: SubscriptionRepository
    ): LinkHandler {
        return DefaultLinkHandler(linkDispatcherNavigatable, analyticsRepository, domainChecker, subscriptionRepository)
    }
}

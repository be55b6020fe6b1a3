/*
 * A sealed class, so a when over placements must cover all four kinds. Only the registration card
 * carries data, its RegistrationStep, so the other three are singletons.
 */
package feed

/**
 * A card placed between the teasers of a feed.
 */
sealed class InFeedPlacement {
    object NotificationPlacement : InFeedPlacement()

    /**
     * Registration card showing one step of the registration prompts.
     */
    class RegistrationPlacement(val step: RegistrationStep) : InFeedPlacement()

    object SubscriptionPlacement : InFeedPlacement()

    object WhatsAppPlacement : InFeedPlacement()

    /**
     * The registration steps in the order they are offered; NONE comes first.
     */
    enum class RegistrationStep {
        NONE,
        PERSONALISE,
        COMMENTING,
        SAVE_ARTICLES
    }
}

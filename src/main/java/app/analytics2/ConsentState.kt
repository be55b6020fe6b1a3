package app.analytics2

/**
 * Represents the user's consent state for analytics tracking.
 */
enum class ConsentState {
    /**
     * User has consented to analytics tracking
     */
    CONSENTED,

    /**
     * User has not consented to analytics tracking
     */
    UNCONSENTED
}

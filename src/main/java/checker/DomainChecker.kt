package checker

/**
 * Tells the app's own web addresses from others, for the article's web rows and feeds.
 */
interface DomainChecker

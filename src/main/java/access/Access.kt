package access

/**
 * The paywall state a PaywallController holds.
 */
interface Access

package access

/**
 * The reader's current access to content, as the paywall holds it.
 */
interface Access

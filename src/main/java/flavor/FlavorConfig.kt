package flavor

/**
 * The build flavor's settings, handed to the teaser loading that shapes a list for it.
 */
interface FlavorConfig

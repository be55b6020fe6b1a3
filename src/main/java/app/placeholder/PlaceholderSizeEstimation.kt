package app.placeholder

/**
 * The size a placeholder takes before its image's size is known.
 */
class PlaceholderSizeEstimation

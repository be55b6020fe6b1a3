package app.media2

/**
 * Base type for media updates.
 */
abstract class MediaUpdate {
    /**
     * No-op subtype, visible only within this module.
     */
    internal class EmptyUpdate : MediaUpdate()
}

package ads

/**
 * Where an in-feed ad goes.
 */
sealed class AdType {
    /**
     * The n-th ad slot of a list, counted from 0.
     */
    data class Slot(val index: Int) : AdType()
}

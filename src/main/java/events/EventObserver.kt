package events

/**
 * A simple interface for our observers to comply with its implementation
 *
 * @param Model The type of model you'd like to receive
 */
interface EventObserver<Model> {

    /**
     * Handles one model value passed to this observer.
     */
    fun accept(model: Model)
}

/*
 * Sealed, so a when over the events needs no else branch.
 */
package contentprocessor

/**
 * What the remote content processor reports: a processed content, keyed by its id.
 */
sealed class ProcessorEvent {
    data class Content(val id: String, val data: Any?) : ProcessorEvent()
}

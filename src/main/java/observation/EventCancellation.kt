package observation

/**
 * Ends a subscription to an events.EventSource: the MVIKotlin disposable.
 */
typealias EventCancellation = com.arkivanov.mvikotlin.core.rx.Disposable

package observation

/**
 * The observer an events.EventSource takes: the MVIKotlin observer.
 */
typealias Observer<T> = com.arkivanov.mvikotlin.core.rx.Observer<T>

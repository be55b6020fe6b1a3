package reactive

/**
 * What a view's event source hands its events to: the MVIKotlin observer.
 */
typealias Observer<T> = com.arkivanov.mvikotlin.core.rx.Observer<T>

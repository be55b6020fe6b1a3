package reactive

/**
 * What a model source hands its events to: the MVIKotlin observer.
 */
typealias ModelObserver<T> = com.arkivanov.mvikotlin.core.rx.Observer<T>

/**
 * Ends a subscription to a model source: MVIKotlin's disposable.
 */
typealias Subscription = com.arkivanov.mvikotlin.core.rx.Disposable

/**
 * What an event source's observeEvents hands its events to: the MVIKotlin observer.
 */
typealias EventObserver<T> = com.arkivanov.mvikotlin.core.rx.Observer<T>

package rx

/** What an event source hands its events to: the MVIKotlin observer. */
typealias Observer<T> = com.arkivanov.mvikotlin.core.rx.Observer<T>

/** Ends a subscription to an event source: MVIKotlin's disposable. */
typealias Subscription = com.arkivanov.mvikotlin.core.rx.Disposable

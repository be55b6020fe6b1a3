package observable

/** MVIKotlin's observer of a stream of values. */
typealias Observer<T> = com.arkivanov.mvikotlin.core.rx.Observer<T>

/** MVIKotlin's handle that ends a subscription. */
typealias Disposable = com.arkivanov.mvikotlin.core.rx.Disposable

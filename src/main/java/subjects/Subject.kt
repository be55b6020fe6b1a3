/*
 * publishSubject wraps a fresh PublishSubject on each call in an anonymous Subject that forwards
 * onNext and subscribe to it.
 */
package subjects

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi

/**
 * Where a view pushes its events (onNext) and its event source subscribes observers; an MVIKotlin
 * observer, so it is handed on where one is taken.
 */
interface Subject<T> : Observer<T> {
    /**
     * Completion is ignored: the default does nothing and publishSubject does not override it, so
     * the inner subject never completes.
     */
    override fun onComplete() = Unit

    fun subscribe(observer: Observer<T>): Disposable
}

/**
 * A subject that hands each event to the observers subscribed at that moment: MVIKotlin's
 * PublishSubject.
 */
@OptIn(InternalMviKotlinApi::class)
fun <T> publishSubject(): Subject<T> {
    val subject = PublishSubject<T>()
    return object : Subject<T> {
        override fun onNext(value: T) = subject.onNext(value)

        override fun subscribe(observer: Observer<T>) = subject.subscribe(observer)
    }
}

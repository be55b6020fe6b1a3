/*
 * Exposes only subscribe and onNext. Because the opt-in sits on this class, its users need none of
 * their own, and the internal constructor leaves createPublishSubject as the way in from other
 * modules.
 */
package subject

import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * A stream a screen sends its events into: each value goes to the observers subscribed at that time,
 * and none is kept. MVIKotlin's own subject, whose API it marks internal, does the work.
 */
@OptIn(InternalMviKotlinApi::class)
class Subject<T> internal constructor() {
    private val subject = PublishSubject<T>()

    fun subscribe(observer: Observer<in T>): Disposable = subject.subscribe(observer)

    fun onNext(value: T) {
        subject.onNext(value)
    }
}

fun <T> createPublishSubject(): Subject<T> = Subject()

/*
 * Lets observers subscribe to a screen's events of type E; disposing the returned value stops
 * them.
 */
package viewcontract

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

/** A screen whose events can be observed. */
interface Subscribable<E> {
    fun subscribe(observer: Observer<E>): Disposable
}

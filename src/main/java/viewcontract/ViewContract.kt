package viewcontract

import observable.Disposable
import observable.Observer

/** A screen that shows states. */
typealias Renderer<S> = com.arkivanov.mvikotlin.core.view.ViewRenderer<S>

/** A screen whose events can be observed. */
interface Subscribable<E> {
    fun subscribe(observer: Observer<E>): Disposable
}

/*
 * Adapts MVIKotlin's ViewRenderer so a view implements renderState, which receives every state
 * that render gets.
 */
package mvi

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * A view that renders each new state of its store; MVIKotlin's render calls renderState.
 */
interface StateRenderer<in State : Any> : ViewRenderer<State> {
    fun renderState(model: State)

    override fun render(model: State) = renderState(model)
}

/*
 * Adapts MVIKotlin's ViewRenderer so a view implements handleModel, and render passes every model
 * to it.
 */
package mvi

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * A view that handles each new model of its store; MVIKotlin's render calls handleModel.
 */
interface ModelConsumer<in Model : Any> : ViewRenderer<Model> {
    fun handleModel(model: Model)
    override fun render(model: Model) = handleModel(model)
}

package mvi

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * A view that renders each new model of its store; MVIKotlin's render calls renderModel.
 */
interface ModelView<in Model : Any> : ViewRenderer<Model> {
    fun renderModel(model: Model)
    override fun render(model: Model) = renderModel(model)
}

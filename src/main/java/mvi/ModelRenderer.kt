package mvi

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * A view that takes each new model of its store; MVIKotlin's render calls onModelUpdate.
 */
interface ModelRenderer<in Model : Any> : ViewRenderer<Model> {
    fun onModelUpdate(model: Model)

    override fun render(model: Model) = onModelUpdate(model)
}

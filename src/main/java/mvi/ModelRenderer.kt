/*
 * Lets a view take models under any of three names. The defaults form a ring from onModelUpdate to
 * renderModel to render and back, so one must be overridden to end the recursion.
 */
package mvi

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * A view that takes each new model of its store. Views implement one of onModelUpdate, renderModel
 * or MVIKotlin's render; each of the others comes to it.
 */
interface ModelRenderer<in Model : Any> : ViewRenderer<Model> {
    fun onModelUpdate(model: Model) {
        renderModel(model)
    }

    fun renderModel(model: Model) {
        render(model)
    }

    override fun render(model: Model) {
        onModelUpdate(model)
    }
}

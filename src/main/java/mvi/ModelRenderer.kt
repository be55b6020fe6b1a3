package mvi

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * A view that takes each new model of its store. Views implement either onModelUpdate or
 * MVIKotlin's render; each calls the other.
 */
interface ModelRenderer<in Model : Any> : ViewRenderer<Model> {
    fun onModelUpdate(model: Model) {
        render(model)
    }

    override fun render(model: Model) {
        onModelUpdate(model)
    }
}

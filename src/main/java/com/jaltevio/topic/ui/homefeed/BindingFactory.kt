/*
 * Exposes the generated binding's bind call as a function from an inflated view to the home feed
 * binding.
 */
package com.jaltevio.topic.ui.homefeed

import android.view.View
import com.jaltevio.topic.databinding.FragmentHomeFeedBinding

internal object BindingFactory : (View) -> FragmentHomeFeedBinding {
    override fun invoke(view: View): FragmentHomeFeedBinding =
        FragmentHomeFeedBinding.bind(view)
}

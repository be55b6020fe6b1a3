/*
 * Finds the terms page's web view, error view and loading view once, inside whatever root bind is
 * given. Unlike the account binding, it accepts any View as its root.
 */
package com.jaltevio.myaccount.databinding

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.jaltevio.myaccount.R
import com.jaltevio.sharedui.view.GeneralErrorView

/** View binding of fragment_terms_policy: the page, its error view and its loading view. */
class FragmentTermsPolicyBinding private constructor(private val rootView: View) : ViewBinding {
    val webView: WebView = rootView.findViewById(R.id.webView)
    val errorView: GeneralErrorView = rootView.findViewById(R.id.errorView)
    val loadingView: View = rootView.findViewById(R.id.loadingView)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentTermsPolicyBinding(view)
    }
}

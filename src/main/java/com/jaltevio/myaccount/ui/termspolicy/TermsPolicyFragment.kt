/*
 * Shows a terms or policy page in a WebView, driven by an MVI store through TermsPolicyViewModel.
 * The view model binds in onViewCreated: store states reach render, store labels reach
 * handleSideEffect, and events pushed into eventSubject by sendEvent go back to the store. The
 * RequestPolicy state makes the fragment send Load with the policy type read from the activity
 * intent. The Content state sets the title and loads the URL, and WebView callbacks then report
 * PageLoaded or LoadFailed. Once the MarkContentShown label arrives, contentShown stays true and
 * blocks later retries and loading-state changes.
 */
package com.jaltevio.myaccount.ui.termspolicy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.rx.internal.Subject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentTermsPolicyBinding
import com.jaltevio.sharedui.view.GeneralErrorView
import helper.PlayerSnackbarHelper
import network.NetworkUtils
import viewbinding.viewBinding

@OptIn(InternalMviKotlinApi::class)
class TermsPolicyFragment : BaseFragment(R.layout.fragment_terms_policy), GeneralErrorView.OnRefreshListener,
    ViewRenderer<TermsPolicyStore.State>,
    ViewEvents<TermsPolicyEvent> {

    private val binding by viewBinding(FragmentTermsPolicyBinding::bind)
    /**
     * Read from the hosting activity's "args_type" intent extra and sent back to the store only
     * when it asks for the policy.
     */
    private lateinit var policyType: TermsPolicyType
    /**
     * Set only by markContentShown and never cleared here, so after the first successful display
     * onRefresh and showLoadingUnlessShown do nothing.
     */
    private var contentShown: Boolean = false

    private val viewModel: TermsPolicyViewModel by viewModels()
    /**
     * A PublishSubject delivers only to observers subscribed at that moment, so events sent before
     * the view model binds through events() are dropped.
     */
    private val eventSubject: Subject<TermsPolicyEvent> = PublishSubject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        // The non-null assertion throws if the activity was started without extras.
        policyType = TermsPolicyType.fromValue(requireActivity().intent.extras!!.getInt("args_type"))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(url: String) {
        with(binding.webView) {
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            // A cached copy of the page is served when one exists, and the network is used
            // otherwise.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            settings.javaScriptEnabled = true
            // Consuming long clicks and turning off haptic feedback keeps the page from starting
            // text selection or a context menu.
            setOnLongClickListener { true }
            isHapticFeedbackEnabled = false
            isLongClickable = false
            loadUrl(url)
            // This client replaces the plain one set above, so page callbacks from here on become
            // store events.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) = when {
                    // The callback can arrive after the fragment is detached, and requireContext
                    // would then throw, so nothing is sent.
                    !isAdded -> {
                    }
                    // A page that finishes while the device reports no connection counts as a
                    // failure, not as PageLoaded.
                    !NetworkUtils.isConnected(requireContext()) -> sendEvent(TermsPolicyEvent.LoadFailed)
                    else -> sendEvent(TermsPolicyEvent.PageLoaded)
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    // Only main-frame errors fail the load; errors on images, scripts and other
                    // subresources are ignored.
                    if (request.isForMainFrame) sendEvent(TermsPolicyEvent.LoadFailed)
                }

                // This older overload has no frame information, so every error it receives is
                // reported as a failure.
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) = sendEvent(TermsPolicyEvent.LoadFailed)
            }
        }
    }

    private fun setToolbarTitle(titleId: Int) {
        // Requires the host to be a TermsPolicyActivity with a support action bar; otherwise the
        // cast or the assertion throws.
        PlayerSnackbarHelper.setTitle(
            (activity as TermsPolicyActivity).supportActionBar!!,
            requireActivity().getString(titleId)
        )
    }

    override fun onRefresh() {
        // Ignore refresh once the page content has been shown.
        if (contentShown) return
        sendEvent(TermsPolicyEvent.Retry)
    }

    override fun render(model: TermsPolicyStore.State) {
        when (model) {
            TermsPolicyStore.State.Initial -> {
            }
            TermsPolicyStore.State.RequestPolicy -> sendEvent(TermsPolicyEvent.Load(policyType))
            is TermsPolicyStore.State.Content -> {
                setToolbarTitle(model.titleRes)
                // Each Content render rebuilds the WebView clients and loads the URL again.
                setupWebView(model.url)
                // The refresh listener is attached only once content exists, so earlier refresh
                // taps cannot send Retry.
                binding.errorView.setOnRefreshListener(this)
            }
        }
    }

    fun handleSideEffect(sideEffect: TermsPolicyStore.SideEffect) {
        when (sideEffect) {
            TermsPolicyStore.SideEffect.Reload -> reloadPage()
            TermsPolicyStore.SideEffect.MarkContentShown -> markContentShown()
            TermsPolicyStore.SideEffect.ShowLoadingUnlessShown -> showLoadingUnlessShown()
        }
    }

    private fun showLoadingUnlessShown() {
        if (contentShown) return
        binding.webView.visibility = View.GONE
        binding.errorView.setState(1)
    }

    /**
     * The outcome of the reload comes back through onPageFinished or onReceivedError as a new
     * event.
     */
    private fun reloadPage() {
        showErrorView()
        binding.webView.reload()
    }

    /**
     * Despite its name, this hides the web view and shows the loading view; it is used only right
     * before a reload.
     */
    private fun showErrorView() {
        binding.webView.visibility = View.GONE
        binding.errorView.setState(-1)
        binding.loadingView.visibility = View.VISIBLE
    }

    private fun showWebContent() {
        binding.webView.visibility = View.VISIBLE
        binding.errorView.setState(-1)
        binding.loadingView.visibility = View.GONE
    }

    private fun markContentShown() {
        contentShown = true
        showWebContent()
    }

    fun sendEvent(event: TermsPolicyEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Called by the view model's binding to subscribe the store-side mapper.
     */
    override fun events(observer: Observer<TermsPolicyEvent>): Disposable = eventSubject.subscribe(observer)
}

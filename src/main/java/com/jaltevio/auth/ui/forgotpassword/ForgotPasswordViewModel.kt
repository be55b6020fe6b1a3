/*
 * Creates its store once from the injected holder and binds it again for every view lifecycle, so
 * a recreated screen attaches to the same store. The store is disposed only when the view model is
 * cleared.
 */
package com.jaltevio.auth.ui.forgotpassword

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordIntent
import kotlinx.coroutines.flow.map

/**
 * Binds the forgot-password screen to its store, which outlives the screen's views.
 */
class ForgotPasswordViewModel(storeHolder: ForgotPasswordStoreHolder) : ViewModel() {
    private val store = storeHolder.createStore()

    fun bind(view: ForgotPasswordFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the binding when the given lifecycle, here the view's, is created
        // and stops it when that lifecycle is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            // Each screen action maps to exactly one intent: ResetPasswordClicked carries its
            // address on, and BackClicked becomes Dismiss.
            view.events.map { it.toIntent() } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    private fun ForgotPasswordAction.toIntent() = when (this) {
        is ForgotPasswordAction.ResetPasswordClicked -> ForgotPasswordIntent.ResetPassword(email)
        ForgotPasswordAction.BackClicked -> ForgotPasswordIntent.Dismiss
    }
}

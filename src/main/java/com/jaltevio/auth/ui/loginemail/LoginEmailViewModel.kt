/*
 * Holds the email login store for the screen and wires it to the fragment. Store states drive the
 * view, store labels are passed to the view as side effects, and view events are mapped to store
 * intents.
 */
package com.jaltevio.auth.ui.loginemail

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

class LoginEmailViewModel(loginEmailExecutor: LoginEmailExecutor) : ViewModel() {
    private val store = LoginEmailStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), loginEmailExecutor).create()

    /**
     * Submit starts a login with the entered credentials, while Prefill only applies saved login
     * params.
     */
    private val viewStateMapper = { event: LoginEmailEvent ->
        when (event) {
            is LoginEmailEvent.Submit ->
                LoginEmailContract.Intent.Login(
                    event.email, event.password, event.ssoOrigin, event.loginActivityRepository
                )
            is LoginEmailEvent.Prefill -> LoginEmailContract.Intent.ApplyLoginParams(loginParams = event.params)
        }
    }

    fun bind(view: LoginEmailFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps these bindings active from the lifecycle's create to its destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { viewStateMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store lives as long as the ViewModel, so it is disposed only here.
        store.dispose()
    }

}

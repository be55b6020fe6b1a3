/*
 * Creates the auth entry store once, on a logging wrapper around the default factory, and keeps it
 * until the view model is cleared. Each attach binds two flows for one view lifecycle. The first
 * renders store states as models. The second turns the screen's events into effects or intents.
 * onEmailRegistered lets the host put the email register result straight into the store.
 */
package com.jaltevio.auth.ui.base

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * Binds the auth entry screen to its store: states become models; screen events become intents,
 * except the clicks that only navigate, which go straight back to the screen as effects.
 */
internal class AuthEntryViewModel(
    authEntryExecutor: AuthEntryExecutor
) : ViewModel() {

    private val store = AuthEntryStoreFactory(
        LoggingStoreFactory(DefaultStoreFactory()),
        authEntryExecutor
    ).create()

    fun attach(view: AuthEntryFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY ties the bindings to the view lifecycle, so a recreated view binds again
        // while the store itself survives.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.onModelUpdate(it.toModel()) }
            // callbackFlow turns the screen's observer-based events into a Flow. awaitClose keeps
            // the flow open until the binding is cancelled, then disposes the subscription so the
            // destroyed view is released.
            callbackFlow {
                val subscription = view.subscribe(observer { trySend(it) })
                awaitClose { subscription.dispose() }
            }.onEach { event -> effectFor(event)?.let(view::handleSideEffect) }
                .mapNotNull { intentFor(it) } bindTo store
        }
    }

    fun onEmailRegistered() {
        store.accept(AuthEntryIntent.EmailRegisterResult)
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * Only two events reach the store; every other event maps to null, and mapNotNull drops it.
     * For example, TermsClick yields no intent, only the ShowTerms effect.
     */
    private fun intentFor(event: AuthEntryEvent): AuthEntryIntent? = when (event) {
        is AuthEntryEvent.LoadOrigin -> AuthEntryIntent.ObserveSocialLogin(event.ssoEventOrigin)
        is AuthEntryEvent.GoogleClick -> AuthEntryIntent.RecordGoogleLogin(event.loginActivityRepository)
        else -> null
    }

    /**
     * The exact complement of intentFor: each event yields either an effect or an intent, never
     * both. So no click both navigates and reaches the store.
     */
    private fun effectFor(event: AuthEntryEvent): AuthEntryContract.Effect? = when (event) {
        AuthEntryEvent.RegisterClick -> AuthEntryContract.Effect.NavigateToSubscribe
        AuthEntryEvent.LoginClick -> AuthEntryContract.Effect.NavigateToSignIn
        AuthEntryEvent.PrivacyClick -> AuthEntryContract.Effect.ShowPrivacy
        AuthEntryEvent.TermsClick -> AuthEntryContract.Effect.ShowTerms
        else -> null
    }

    /**
     * A one-to-one mapping. SocialNetworks passes its non-null list into the model's nullable
     * field.
     */
    private fun AuthEntryState.toModel(): AuthEntryContract.Model = when (this) {
        AuthEntryState.Initial -> AuthEntryContract.Model.Initial
        is AuthEntryState.SocialNetworks -> AuthEntryContract.Model.SocialNetworks(socialNetworks)
        is AuthEntryState.Error -> AuthEntryContract.Model.Error(exception)
        is AuthEntryState.LoggedIn -> AuthEntryContract.Model.LoginSuccess(userInfo, shouldPopBackstack)
    }
}

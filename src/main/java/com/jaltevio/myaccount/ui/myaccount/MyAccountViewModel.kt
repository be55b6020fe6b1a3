/*
 * Builds one logging store per view model, starts it with the Initialise action, and reduces it
 * with AccountReducer. The store is disposed only in onCleared, so it outlives fragment views.
 * Each bind call subscribes the given view for the span from that lifecycle's create to its
 * destroy.
 */
package com.jaltevio.myaccount.ui.myaccount

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Action
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.Intent
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.SideEffect
import com.jaltevio.myaccount.ui.myaccount.MyAccountStore.State
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import url.UrlBuilder

/**
 * Binds the account screen to its store: account updates become the shown state, screen events
 * become intents (the clicks that only navigate go straight back as side effects), and the
 * store's actions become side effects.
 */
internal class MyAccountViewModel(executor: MyAccountExecutor) : ViewModel() {

    /**
     * An anonymous object delegating to the created store, so it satisfies MyAccountStore without
     * a named class; LoggingStoreFactory wraps the default factory to log the store's activity.
     */
    private val store: MyAccountStore = object : MyAccountStore,
        Store<Intent, State, Action> by LoggingStoreFactory(DefaultStoreFactory()).create(
            name = "MyAccountStore",
            initialState = State.Initial,
            bootstrapper = SimpleBootstrapper(MyAccountAction.Initialise()),
            executorFactory = { executor },
            reducer = AccountReducer,
        ) {}

    fun bind(view: MyAccountFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // filterIsInstance drops Initial, so the view renders nothing until the first
            // AccountUpdate has been reduced.
            store.states.filterIsInstance<State.Loaded>() bindTo { view.render(it) }
            // Labels with no SideEffect mapping, such as Action.Loading or Action.Cleared, are
            // dropped by mapNotNull.
            store.labels.mapNotNull { effectFor(it) } bindTo { view.handleSideEffect(it) }
            // Each event first goes through effectFor in onEach, then through intentFor.
            // Navigation-only events such as Login are handled in onEach and then dropped by
            // mapNotNull, because intentFor returns null for them. awaitClose disposes the view's
            // subscription when the binder stops on destroy.
            callbackFlow {
                val subscription = view.subscribe(observer { trySend(it) })
                awaitClose { subscription.dispose() }
            }.onEach { event -> effectFor(event)?.let(view::handleSideEffect) }
                .mapNotNull { intentFor(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * Maps the events that need the store, for example AccountDeleted to Dismiss and LogoutPrimary
     * to Load; every other event returns null.
     */
    private fun intentFor(event: MyAccountEvent): Intent? = when (event) {
        MyAccountEvent.Resume -> Intent.RefreshNotifications
        MyAccountEvent.LogoutPrimary -> Intent.Load
        MyAccountEvent.Logout -> Intent.Logout
        MyAccountEvent.ManagePremium -> Intent.FetchManageUrl
        MyAccountEvent.SecondRow -> Intent.OpenSettings
        MyAccountEvent.Help -> Intent.OpenHelp
        MyAccountEvent.Privacy -> Intent.OpenPrivacy
        MyAccountEvent.Terms -> Intent.OpenTerms
        MyAccountEvent.Contact -> Intent.OpenContact
        MyAccountEvent.Close -> Intent.Close
        MyAccountEvent.AccountDeleted -> Intent.Dismiss
        is MyAccountEvent.PremiumSettings -> Intent.SubscriptionTrigger(event.trigger)
        is MyAccountEvent.NotificationSwitch -> Intent.ToggleNotifications(event.enabled)
        is MyAccountEvent.ShareApp -> Intent.ShareApp(event.text)
        else -> null
    }

    /**
     * Overloads the Action version below, and the argument's static type picks which one is
     * called; it covers events answered without the store.
     */
    private fun effectFor(event: MyAccountEvent): SideEffect? = when (event) {
        MyAccountEvent.Login -> SideEffect.OpenSignIn
        MyAccountEvent.UsePremium -> SideEffect.OpenLogin
        MyAccountEvent.Manage -> SideEffect.OpenShareLogin
        MyAccountEvent.Rate -> SideEffect.OpenRate
        MyAccountEvent.AiNotice -> SideEffect.OpenAiNotice
        is MyAccountEvent.ShareAccount -> SideEffect.ShowShare(event.sheet)
        else -> null
    }

    /**
     * ConsentGiven and ConsentMissing both map to OpenFeedback, so the fragment cannot tell them
     * apart from the side effect.
     */
    private fun effectFor(action: Action): SideEffect? = when (action) {
        Action.AboutRequested -> SideEffect.OpenAbout
        Action.HelpRequested -> SideEffect.OpenSupport
        Action.PrivacyRequested -> SideEffect.OpenPrivacy
        Action.TermsRequested -> SideEffect.OpenTerms
        Action.SettingsRequested -> SideEffect.OpenConsent
        Action.ConsentGiven, Action.ConsentMissing -> SideEffect.OpenFeedback
        Action.PermissionDenied -> SideEffect.RequestPermission
        Action.ExternalEventReceived -> SideEffect.UpdatePremium
        is Action.ManageUrlReady -> SideEffect.OpenManagement(action.url)
        is Action.ShareIntent -> SideEffect.OpenIntent(action.intent)
        is Action.NotificationsLoaded -> SideEffect.NotificationSwitch(action.enabled)
        is Action.SubscriptionShown -> SideEffect.OpenSubscriptionSettings(action.trigger)
        else -> null
    }

    /**
     * A stateless object, so one instance serves every store. reduce ignores the previous state
     * and always builds a new Loaded.
     */
    private object AccountReducer : Reducer<State, AccountUpdate> {
        override fun State.reduce(msg: AccountUpdate): State = when (msg) {
            is AccountUpdate.NoUser -> loaded(State.AuthState.LoggedOut, msg.settings)
            is AccountUpdate.VerifiedUser -> loaded(State.AuthState.LoggedIn(msg.user), msg.settings)
            is AccountUpdate.SubscribedUser -> loaded(State.AuthState.LoggedIn(msg.user), msg.settings)
            is AccountUpdate.UnsubscribedUser -> loaded(State.AuthState.LoggedIn(msg.user), msg.settings)
        }

        /**
         * Example: settings with devMode true and notificationsEnabled false give a Loaded with
         * notificationsEnabled false and ShowDevMode(UrlBuilder.baseUrl), whose init then sets
         * devModeOn to true; statusText is the app's versionName().
         */
        private fun loaded(authState: State.AuthState, settings: AccountSettings) = State.Loaded(
            authState = authState,
            notificationsEnabled = settings.notificationsEnabled,
            statusText = settings.appInfo.versionName(),
            devMode = if (settings.devMode) State.DevMode.ShowDevMode(UrlBuilder.baseUrl) else State.DevMode.HideDevMode,
        )
    }
}

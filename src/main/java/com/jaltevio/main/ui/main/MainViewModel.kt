/*
 * Builds the main screen's UiState once, from saved state, subscription status, the network check
 * and any pending auth error notification. On construction it also launches initialization and
 * session cleanup in its own scope. bindView wires the store's states to the activity, and wires
 * the activity's events, turned into store intents, back into the store. The store stays in use
 * while the view model is alive and is disposed in onCleared.
 */
package com.jaltevio.main.ui.main

import app.analytics.SignUpTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import app.config.SessionManager
import app.config.SubscriptionStatus
import idling.launchWithCountingIdlingResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import login.LoginRepository
import network.NetworkChecker

internal class MainViewModel(
    private val mainStore: MainStore,
    savedStateHandle: SavedStateHandle,
    networkChecker: NetworkChecker,
    configRepository: SubscriptionStatus,
    initializeUseCase: InitializeUseCase,
    private val loginRepository: LoginRepository,
    private val registrationAnalytics: SignUpTracker,
    private val mainIdlingResource: MainView,
    private val migrationRepository: SessionManager,
    private val ioContext: CoroutineDispatcher,
) : ViewModel() {
    // When a notification is pending for a logged-in user, the user is reloaded and the registration is tracked.
    private val authErrorNotification: String? by lazy {
        // This is read once, while state is built below, so the reload coroutine is launched at
        // most once per view model.
        loginRepository.authErrorNotification?.also {
            if (loginRepository.isLoggedIn()) {
                viewModelScope.launch {
                    loginRepository.loadUser()
                    registrationAnalytics.onCompleted()
                }
            }
        }
    }

    /**
     * These values are snapshots taken at construction. A missing saved-state key falls back to
     * false, and the network check is not repeated.
     */
    val state: UiState = UiState(
        navConfigOptions = UiState.NavConfig(
            isPremiumTabEnabled = configRepository.isExpired,
            isPodcastTabEnabled = configRepository.isGrace,
            isPuzzleTabEnabled = configRepository.isRenewable,
        ),
        isMiniPlayerDisplayed = savedStateHandle["miniPlayer"] ?: false,
        isTextToSpeechPlayerDisplayed = savedStateHandle["textToSpeechPlayer"] ?: false,
        authErrorNotification = authErrorNotification,
        isNetworkAvailable = networkChecker.isConnected(),
    )

    init {
        viewModelScope.launchWithCountingIdlingResource(mainIdlingResource) {
            initializeUseCase()
        }
        // This is a separate coroutine from the initialization above, so no order is set between
        // the two. Within it, clearSession is called only after endSession returns.
        viewModelScope.launch {
            migrationRepository.endSession()
            migrationRepository.clearSession()
        }
    }

    // Binds the store states to the view and the view events, mapped to store intents, to the store
    // between the CREATE and DESTROY events of the given lifecycle.
    fun bindView(view: MainActivity, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            mainStore.states bindTo view

            // stateMapper is declared further down, but it is set during construction, so it is
            // ready by the time bindView runs.
            view.events.map { stateMapper(it) } bindTo mainStore
        }
    }

    // Maps view events to store intents.
    private val stateMapper: (MainEvent) -> MainStore.Intent2 = {
        when (it) {
            is MainEvent.NavItemSelected -> MainStore.Intent2.OnNavigationItemSelected(it.navItem)
            is MainEvent.ShortcutOpened -> MainStore.Intent2.TrackShortcuts(it.shortcutEvent)
            // With no else branch, adding a new MainEvent type stops this from compiling until it
            // is mapped to an intent.
            MainEvent.UserInteraction -> MainStore.Intent2.OnUserInteraction
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store is disposed only here, so it stays usable for the view model's whole life.
        mainStore.dispose()
    }
}

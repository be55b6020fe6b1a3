/*
 * Turns a startup action and user intents for the account screen into state messages (dispatch)
 * and one-off labels (publish), using MVIKotlin's coroutine executor. When it is constructed, it
 * starts collecting the external event bus and keeps only FunctionalityChanged events. The
 * Initialise action starts collectors for login user info and dev-mode changes. Work runs in the
 * base scope on mainContext, but analytics calls and notification preference writes go through
 * runAsync onto ioContext and are not awaited. dispose cancels the event-bus job before the base
 * class tears down.
 */
package com.jaltevio.myaccount.ui.myaccount

import analytics.Analytics
import app.analytics.SignUpTracker
import android.content.Intent
import app.AppInfo
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import consent.api.ConsentRepository
import events.ExternalEvent
import events.ExternalEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger
import login.LoginRepository
import profile.ProfileUpdate.Companion.asProfile
import sc.NotificationsRepository
import subscription.SubscriptionRepository

/**
 * The generic parameters are, in order: intent, bootstrapper action, state, the AccountUpdate
 * message reduced into state, and the MyAccountStore.Action label sent to the view. mainContext
 * goes to the base class, so scope runs on it.
 */
internal class MyAccountExecutor(
    private val loginRepository: LoginRepository,
    private val appInfo: AppInfo,
    private val notificationsRepository: NotificationsRepository,
    private val analytics: Analytics,
    private val analyticsTracker: SignUpTracker,
    private val subscriptionRepository: SubscriptionRepository,
    private val consentRepository: ConsentRepository,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<MyAccountStore.Intent, MyAccountAction, MyAccountStore.State, AccountUpdate, MyAccountStore.Action>(mainContext) {
    /**
     * Assigned in init through listenForEvents, so it is set before dispose can cancel it.
     */
    private lateinit var externalEventsObserverJob: Job

    /**
     * A single instance built from the build flavour, used for isOn, changes and version-click
     * handling.
     */
    private val devModeSettings = DevModeSettings(appInfo.buildFlavour())

    /**
     * Runs after the base constructor has created scope, so event collection starts before any
     * action or intent arrives.
     */
    init {
        listenForEvents()
    }

    /**
     * Each Initialise launches two long-lived collectors in scope; a second Initialise launches
     * another pair.
     */
    override fun executeAction(action: MyAccountAction) {
        when (action) {
            is MyAccountAction.Initialise -> {
                checkLoggedInStatus()
                bindDevModeObserver()
            }
        }
    }

    override fun executeIntent(intent: MyAccountStore.Intent) {
        when (intent) {
            // logoutUser only launches the logout, so NoUser is dispatched with current settings
            // before the logout finishes.
            MyAccountStore.Intent.Load -> {
                logoutUser()
                dispatch(AccountUpdate.NoUser(AccountSettings(appInfo, isNotificationsEnabled(), isDevModeOn())))
            }
            is MyAccountStore.Intent.OpenProfile -> {
                val update = intent.value.asProfile(analytics)
                publish(MyAccountStore.Action.ProfileLoaded(update))
                launchProfile()
            }
            MyAccountStore.Intent.OpenAbout -> {
                publish(MyAccountStore.Action.AboutRequested)
                launchAbout()
            }
            MyAccountStore.Intent.OpenContact -> {
                // Consent is read synchronously. One of two labels is published, then contact
                // analytics is recorded in either case.
                if (consentRepository.isConsented()) {
                    publish(MyAccountStore.Action.ConsentGiven)
                } else {
                    publish(MyAccountStore.Action.ConsentMissing)
                }
                launchContact()
            }
            MyAccountStore.Intent.OpenHelp -> {
                publish(MyAccountStore.Action.HelpRequested)
                launchHelp()
            }
            MyAccountStore.Intent.OpenPrivacy -> {
                publish(MyAccountStore.Action.PrivacyRequested)
                launchPrivacy()
            }
            MyAccountStore.Intent.OpenSupport -> {
                // OpenSupport and RetrySupport take the same path: publish Loading, then record
                // support analytics.
                publish(MyAccountStore.Action.Loading)
                launchSupport()
            }
            MyAccountStore.Intent.OpenTerms -> {
                publish(MyAccountStore.Action.TermsRequested)
                launchTerms()
            }
            MyAccountStore.Intent.OpenVersion -> {
                publish(MyAccountStore.Action.VersionRequested)
                launchVersion()
            }
            MyAccountStore.Intent.OpenSettings -> {
                publish(MyAccountStore.Action.SettingsRequested)
                launchSettings()
            }
            MyAccountStore.Intent.Dismiss -> {
                publish(MyAccountStore.Action.Dismissed)
            }
            MyAccountStore.Intent.Close -> {
                publish(MyAccountStore.Action.Cleared)
            }
            MyAccountStore.Intent.FetchManageUrl ->
                scope.launch {
                    // On failure the error is only logged and no label is published, so the view
                    // gets nothing back.
                    runCatching { subscriptionRepository.manageUrl() }
                        .onSuccess { publish(MyAccountStore.Action.ManageUrlReady(it)) }
                        .onFailure { Logger.log(it) }
                }
            is MyAccountStore.Intent.ShareApp -> {
                // Kotlin does not put the new val in scope inside its own initializer, so
                // intent.value here reads the ShareApp parameter, not the Intent being built.
                val intent = buildShareIntent(intent.value)
                publish(MyAccountStore.Action.ShareIntent(intent))
                launchLicenses()
            }
            MyAccountStore.Intent.VersionClick -> {
                onVersionClicked()
            }
            is MyAccountStore.Intent.ToggleNotifications -> {
                // For example, enabling without permission publishes PermissionDenied but still
                // stores true and publishes NotificationsLoaded(true). Disabling never checks
                // permission.
                if (intent.value && !notificationsRepository.hasPermission()) {
                    publish(MyAccountStore.Action.PermissionDenied)
                }
                // The write runs on ioContext, so NotificationsLoaded carries the requested value
                // before the write completes.
                setNotificationsEnabled(intent.value)
                publish(MyAccountStore.Action.NotificationsLoaded(intent.value))
            }
            MyAccountStore.Intent.RefreshNotifications -> {
                val enabled = isNotificationsEnabled()
                publish(MyAccountStore.Action.NotificationsLoaded(enabled))
            }
            MyAccountStore.Intent.RetrySupport -> {
                publish(MyAccountStore.Action.Loading)
                launchSupport()
            }
            MyAccountStore.Intent.Logout -> logoutUser()
            MyAccountStore.Intent.VerifyAccount -> {
                // Precondition: state must be Show with an UnVerified userState; otherwise the
                // cast throws ClassCastException.
                val state = state() as MyAccountStore.State.Show
                val user = state.userState as MyAccountStore.State.AuthState.UnVerified
                publish(MyAccountStore.Action.VerifyRequested(user.user.id))
                launchData()
            }
            is MyAccountStore.Intent.SubscriptionTrigger -> {
                showSubscription(intent.value)
            }
            is MyAccountStore.Intent.CopyEmail -> {
                // Same precondition as VerifyAccount: the cast throws unless the state is Show.
                val state = state() as MyAccountStore.State.Show
                val copyEmailIntent = MyAccountStore.State.Effect.CopyText(intent.value)
                state.emit(copyEmailIntent)
            }
        }
    }

    override fun dispose() {
        // The event job is cancelled first, then base disposal runs.
        externalEventsObserverJob.cancel()
        super.dispose()
    }

    private fun bindDevModeObserver() {
        scope.launch {
            // Collects for as long as scope lives; each emitted Boolean goes to DevModeCollector.
            devModeSettings.changes().collect(DevModeCollector())
        }
    }

    private inner class DevModeCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            handleDevMode(value)
        }

        private fun handleDevMode(dev: Boolean) {
            // Only true publishes a label. Turning dev mode off publishes nothing here.
            if (dev) {
                publish(MyAccountStore.Action.ShareTextChanged(appInfo.shareUrl()))
            }
        }
    }

    private fun checkLoggedInStatus() {
        // Every emission from userInfoFlow dispatches a full update, settings snapshot included.
        scope.launch {
            loginRepository
                .userInfoFlow()
                .collect(
                    UserInfoCollector(),
                )
        }
    }

    private inner class UserInfoCollector : FlowCollector<Result<UserInfo, Throwable>> {
        override suspend fun emit(value: Result<UserInfo, Throwable>) {
            handleUserInfo(value)
        }

        private fun handleUserInfo(result: Result<UserInfo, Throwable>) {
            // get() yields null for a failed Result, so both an error and a missing user fall
            // through to NoUser.
            val user = result.get()
            if (user != null) {
                // Verification is checked before subscription, so a verified subscriber gets
                // VerifiedUser.
                if (user.isVerified()) {
                    dispatch(AccountUpdate.VerifiedUser(user, AccountSettings(appInfo, isNotificationsEnabled(), isDevModeOn(), true)))
                } else {
                    // For an unverified user, a subscriber gets SubscribedUser and a
                    // non-subscriber gets UnsubscribedUser. Only the verified branch passes the
                    // extra true to AccountSettings.
                    if (user.isSubscriber()) {
                        dispatch(AccountUpdate.SubscribedUser(user, AccountSettings(appInfo, isNotificationsEnabled(), isDevModeOn())))
                    } else {
                        dispatch(AccountUpdate.UnsubscribedUser(user, AccountSettings(appInfo, isNotificationsEnabled(), isDevModeOn())))
                    }
                }
            } else {
                dispatch(AccountUpdate.NoUser(AccountSettings(appInfo, isNotificationsEnabled(), isDevModeOn())))
            }
        }
    }

    private fun buildShareIntent(shareText: String): Intent {
        // The intent has no target component, so the system resolves an app that handles
        // ACTION_SEND with text/plain.
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }
    }

    /**
     * Both helpers read their source on every call. Each dispatched AccountSettings gets values
     * current at that moment.
     */
    private fun isDevModeOn(): Boolean = devModeSettings.isOn()

    private fun isNotificationsEnabled(): Boolean = notificationsRepository.isEnabled

    private fun listenForEvents() {
        // The Job is kept so that dispose can cancel this collection explicitly.
        externalEventsObserverJob =
            scope.launch {
                ExternalEventBus.events()
                    .filterByFunctionality()
                    .collect(ExternalEventCollector())
            }
    }

    private inner class ExternalEventCollector : FlowCollector<ExternalEvent> {
        override suspend fun emit(value: ExternalEvent) {
            handleExternalEvent(value)
        }

        private fun handleExternalEvent(event: ExternalEvent) {
            // The event payload is ignored; only the fact that a FunctionalityChanged event
            // arrived is published.
            publish(MyAccountStore.Action.ExternalEventReceived)
        }
    }

    private fun logoutUser() {
        // The logout is not awaited, so onCompleted is reported to the tracker immediately, before
        // the logout completes.
        scope.launch {
            loginRepository.logout()
        }
        analyticsTracker.onCompleted()
    }

    private fun onVersionClicked() {
        // Click handling lives in DevModeSettings. Any resulting change reaches DevModeCollector
        // only if bindDevModeObserver has run.
        scope.launch {
            devModeSettings.onVersionClicked()
        }
    }

    /**
     * Wraps the source in a cold flow, so filtering happens only while the result is collected,
     * and each collect restarts the source.
     */
    private fun Flow<ExternalEvent>.filterByFunctionality(): Flow<ExternalEvent> =
        FilteredEventFlow(this)

    private class FilteredEventFlow(private val sourceFlow: Flow<ExternalEvent>) : Flow<ExternalEvent> {
        override suspend fun collect(collector: FlowCollector<ExternalEvent>) {
            sourceFlow.collect(FilteringCollector(collector))
        }
    }

    // Forwards only functionality change events, drops everything else.
    private class FilteringCollector(private val collector: FlowCollector<ExternalEvent>) : FlowCollector<ExternalEvent> {
        override suspend fun emit(value: ExternalEvent) {
            // The result stays typed as ExternalEvent even though only FunctionalityChanged
            // instances pass through.
            if (value is ExternalEvent.FunctionalityChanged) {
                collector.emit(value)
            }
        }
    }

    private fun showSubscription(trigger: SubscriptionTrigger) {
        // No state change or analytics here; the trigger is passed to the view as a label.
        publish(MyAccountStore.Action.SubscriptionShown(trigger))
    }

    private fun runAsync(action: () -> Unit) {
        // Fire-and-forget on ioContext within scope. Callers continue without waiting, and the
        // work is cancelled along with scope.
        scope.launch(ioContext) {
            action()
        }
    }

    private fun setNotificationsEnabled(enabled: Boolean) {
        // The preference write and the analytics call run in one coroutine, the write first.
        runAsync {
            notificationsRepository.setEnabled(enabled)
            analytics.notificationsToggled()
        }
    }

    /**
     * Each launch helper below records one analytics call on ioContext. None of them navigates
     * anywhere.
     */
    private fun launchSettings() = runAsync { analytics.settings() }

    private fun launchHelp() = runAsync { analytics.help() }

    private fun launchProfile() = runAsync { analytics.profile() }

    private fun launchPrivacy() = runAsync { analytics.privacy() }

    private fun launchTerms() = runAsync { analytics.terms() }

    private fun launchData() = runAsync { analytics.data() }

    private fun launchSupport() = runAsync { analytics.support() }

    private fun launchContact() = runAsync { analytics.contact() }

    private fun launchAbout() = runAsync { analytics.about() }

    private fun launchLicenses() = runAsync { analytics.licenses() }

    private fun launchVersion() = runAsync { analytics.version() }
}

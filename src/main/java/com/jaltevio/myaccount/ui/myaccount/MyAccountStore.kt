/*
 * Defines the contract of the account store, which the view model builds with MyAccountExecutor
 * and AccountReducer. Intents come from mapped screen events. The reducer turns each AccountUpdate
 * into a Loaded state, the only state the fragment renders. Labels are Actions, and the view model
 * turns some of them into SideEffects for the fragment. A small mutable part of each state, dev
 * mode and pending effects, is reached by the executor through Show.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Intent as AndroidIntent
import android.net.Uri
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger as Trigger
import profile.ProfileUpdate
import share.ShareSheet

/**
 * The account screen's store: the executor's intents, the screen's state, and the actions it
 * publishes as labels; the view model turns those into the screen's side effects.
 */
interface MyAccountStore : Store<MyAccountStore.Intent, MyAccountStore.State, MyAccountStore.Action> {

    sealed class Intent {
        object Load : Intent()
        object OpenAbout : Intent()
        object OpenContact : Intent()
        object OpenHelp : Intent()
        object OpenPrivacy : Intent()
        object OpenSupport : Intent()
        object OpenTerms : Intent()
        object OpenVersion : Intent()
        object OpenSettings : Intent()
        object Dismiss : Intent()
        object Close : Intent()
        object FetchManageUrl : Intent()
        object VersionClick : Intent()
        object RefreshNotifications : Intent()
        object RetrySupport : Intent()
        object Logout : Intent()
        object VerifyAccount : Intent()
        data class CopyEmail(val value: String) : Intent()
        data class OpenProfile(val value: String) : Intent()
        data class ShareApp(val value: String) : Intent()
        data class ToggleNotifications(val value: Boolean) : Intent()
        /**
         * Shares its name with the imported trigger type, which is aliased to Trigger so this
         * nested class can use the name.
         */
        data class SubscriptionTrigger(val value: Trigger) : Intent()
    }

    /**
     * Not sealed: the screen renders the states it knows; the executor reads and changes any state
     * through [Show].
     */
    abstract class State {
        /** A state as the executor reads and changes it. */
        interface Show {
            /**
             * Shown defaults this to LoggedOut; Loaded overrides it with its own authState.
             */
            val userState: AuthState
            /**
             * Only records the flag; a Loaded state has already set it from its devMode in init.
             */
            fun setDevMode(on: Boolean)
            /**
             * Appends to the effects list of the state it is called on, so effects belong to that
             * one state object.
             */
            fun emit(effect: Effect)
        }

        /**
         * An interface rather than a sealed type, so a when over it needs an else branch.
         */
        interface AuthState {
            data class LoggedIn(val userInfo: UserInfo) : AuthState
            object LoggedOut : AuthState
            object AccountDeleted : AuthState
            object DeletedAccountNavigation : AuthState
            data class UnVerified(val user: UserInfo) : AuthState
        }

        /**
         * The reducer fills ShowDevMode's endpoint from UrlBuilder.baseUrl.
         */
        sealed class DevMode {
            data class ShowDevMode(val endpoint: String) : DevMode()
            object HideDevMode : DevMode()
        }

        sealed class Effect {
            data class CopyText(val text: String) : Effect()
        }

        /** Every state of the screen: the executor can read and change any of them. */
        abstract class Shown : State(), Show {
            override val userState: AuthState get() = AuthState.LoggedOut
            var devModeOn = false
                private set
            /**
             * Initial is a singleton object, so its flag and list are shared by every store that
             * starts from it.
             */
            val effects = mutableListOf<Effect>()

            override fun setDevMode(on: Boolean) {
                devModeOn = on
            }

            override fun emit(effect: Effect) {
                effects += effect
            }
        }

        /** Before the first account update. */
        object Initial : Shown()

        /**
         * devModeOn and effects are declared in Shown rather than in this primary constructor, so
         * data-class equality and copy ignore them.
         */
        data class Loaded(
            val authState: AuthState,
            val notificationsEnabled: Boolean,
            val statusText: CharSequence,
            val devMode: DevMode,
        ) : Shown() {
            override val userState: AuthState get() = authState

            /**
             * Runs after Shown's initialiser, so devModeOn starts out matching devMode: true for
             * ShowDevMode, false for HideDevMode.
             */
            init {
                setDevMode(devMode is DevMode.ShowDevMode)
            }
        }
    }

    /**
     * Published as labels; the view model's effectFor maps some of them to SideEffects and drops
     * the rest.
     */
    sealed class Action {
        object AboutRequested : Action()
        object ConsentGiven : Action()
        object ConsentMissing : Action()
        object HelpRequested : Action()
        object PrivacyRequested : Action()
        object Loading : Action()
        object TermsRequested : Action()
        object VersionRequested : Action()
        object SettingsRequested : Action()
        object Dismissed : Action()
        object Cleared : Action()
        object PermissionDenied : Action()
        object ExternalEventReceived : Action()
        data class ProfileLoaded(val update: ProfileUpdate) : Action()
        data class ManageUrlReady(val url: Uri?) : Action()
        data class ShareIntent(val intent: AndroidIntent) : Action()
        data class NotificationsLoaded(val enabled: Boolean) : Action()
        data class VerifyRequested(val id: String?) : Action()
        data class SubscriptionShown(val trigger: Trigger) : Action()
        data class ShareTextChanged(val text: String) : Action()
    }

    /**
     * Delivered to the fragment's handleSideEffect, either from a mapped label or directly from a
     * screen event.
     */
    sealed class SideEffect {
        object OpenLogin : SideEffect()
        object OpenSignIn : SideEffect()
        object OpenShareLogin : SideEffect()
        object OpenSupport : SideEffect()
        object OpenFeedback : SideEffect()
        object OpenRate : SideEffect()
        object OpenConsent : SideEffect()
        object OpenAbout : SideEffect()
        object OpenPrivacy : SideEffect()
        object OpenTerms : SideEffect()
        object OpenAiNotice : SideEffect()
        object RequestPermission : SideEffect()
        object UpdatePremium : SideEffect()
        data class AccountCreated(val userInfo: String) : SideEffect()
        data class ApiEndpoint(val endpoint: String) : SideEffect()
        data class NotificationSwitch(val enabled: Boolean) : SideEffect()
        data class ShowShare(val content: ShareSheet) : SideEffect()
        data class OpenIntent(val intent: AndroidIntent) : SideEffect()
        /**
         * May be null, passed through unchanged from ManageUrlReady.
         */
        data class OpenManagement(val uri: Uri?) : SideEffect()
        data class OpenSubscriptionSettings(val trigger: Trigger) : SideEffect()
    }
}

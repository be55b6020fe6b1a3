/*
 * Drives AuthEntryStore, built by AuthEntryStoreFactory around an AuthEntryExecutor, with intents
 * and checks the resulting state or the labels it publishes. The executor reads the provider list
 * through RemoteSocialProvidersRepository from a LocalServer, whose answers map each test fills
 * per path. It reads the user from a LoginRadiusLoginRepository the test shares. Lookups run on
 * Dispatchers.IO and post back to Main, so tests poll the main looper through awaitState until the
 * state leaves Initial.
 */
package com.jaltevio.auth.ui.base

import android.os.Looper
import app.analytics.SignUpTracker
import app.auth.LoginRadiusLoginRepository
import app.auth.RemoteSocialProvidersRepository
import app.auth.TestInstallationStore
import authmodel.SocialNetwork
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.github.michaelbull.result.Ok
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryAction
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.LocalServer

@RunWith(RobolectricTestRunner::class)
class AuthEntryStoreTest {
    private val server = LocalServer()
    private val api = AuthenticationAPI()
    private val loginRepository = LoginRadiusLoginRepository(api, TestInstallationStore("install-1"))
    /**
     * Every label the store publishes, in publish order, filled by the observer attached when the
     * store is created.
     */
    private val labels = mutableListOf<AuthEntryAction>()
    private val origin = SsoEventOrigin.Comments(Trigger.Commenting)

    // Analytics are not what these tests look at: every tracker call does nothing.
    private val noTracking = Proxy.newProxyInstance(SignUpTracker::class.java.classLoader, arrayOf(SignUpTracker::class.java)) { _, _, _ -> null } as SignUpTracker

    // Main is the test thread's looper, as on a device; lookups run on IO.
    private val store = AuthEntryStoreFactory(
        DefaultStoreFactory(),
        AuthEntryExecutor(RemoteSocialProvidersRepository(server.newsApi()), loginRepository, noTracking, Dispatchers.Main, Dispatchers.IO)
    ).create().also { it.labels(observer(onNext = { label -> labels += label })) }

    @After
    fun tearDown() {
        store.dispose()
        server.close()
    }

    /**
     * Polls up to 500 times, 10 ms apart, for about 5 s in all. Each pass runs queued main-looper
     * work so an IO result can post back. It returns the first non-Initial state, or the state
     * after the last try, so a timeout shows up as an assertion mismatch.
     */
    private fun awaitState(): AuthEntryState {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (store.state != AuthEntryState.Initial) return store.state
            Thread.sleep(10)
        }
        return store.state
    }

    @Test
    fun signedOutUserIsOfferedTheProvidersTheServiceLists() {
        server.answers["/config/social-providers"] = 200 to """{"providers":["google","facebook"]}"""

        store.accept(AuthEntryIntent.ObserveSocialLogin(origin))

        assertEquals(AuthEntryState.SocialNetworks(listOf(SocialNetwork("google"), SocialNetwork("facebook"))), awaitState())
    }

    @Test
    fun aFailedProviderLookupOffersNoSocialSignIn() {
        // No answer is registered for the providers path, and the test expects an empty
        // SocialNetworks list rather than an error state.
        store.accept(AuthEntryIntent.ObserveSocialLogin(origin))

        assertEquals(AuthEntryState.SocialNetworks(emptyList()), awaitState())
    }

    @Test
    fun screenIntentsArePublishedAsActionsAndDismissClosesWithoutStateChange() {
        store.accept(AuthEntryIntent.Init)
        store.accept(AuthEntryIntent.Resume)
        store.accept(AuthEntryIntent.Retry)
        store.accept(AuthEntryIntent.Dismiss)
        // One idle pass is expected to deliver all four labels, and the state must stay Initial,
        // Dismiss included.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(AuthEntryAction.Initial, AuthEntryAction.Resume, AuthEntryAction.Retry, AuthEntryAction.Dismiss), labels)
        assertEquals(AuthEntryState.Initial, store.state)
    }

    @Test
    fun emailRegisterResultLogsTheSignedInUserInAndKeepsTheSheetOpen() {
        val info = UserInfo("uid-1", "Ann Reader", null, listOf("reader@example.com"))
        // Signs the user into the shared repository first, so the store has a user to report when
        // EmailRegisterResult arrives.
        runBlocking { loginRepository.applyUserInfoResult(Ok(info), origin) }

        store.accept(AuthEntryIntent.EmailRegisterResult)

        assertEquals(AuthEntryState.LoggedIn(info, shouldPopBackstack = false), awaitState())
    }
}

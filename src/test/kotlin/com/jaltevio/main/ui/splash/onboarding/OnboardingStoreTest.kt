/*
 * Tests OnboardingStore's intents against three collaborators. OnboardingRepository is real and
 * backed by the Robolectric application. LoginRepository is a proxy whose isSignedIn answer is the
 * signedIn field. A VisibilityListener records "shown" and "dismissed" in order. With the
 * Unconfined dispatcher each accept finishes before the next line, so labels, visibility and the
 * repository's completed flag can be checked straight after.
 */
package com.jaltevio.main.ui.splash.onboarding

import app.analytics.VisibilityListener
import app.auth.LoginRepository
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingIntent
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingSideEffect
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import onboarding.OnboardingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnboardingStoreTest {
    /**
     * Read on every isSignedIn call, so setting it before the intent is enough.
     */
    private var signedIn = false
    private val visibility = mutableListOf<String>()
    private val labels = mutableListOf<OnboardingSideEffect>()

    // Only the signed-in check is answered; the executor calls no other member.
    private val loginRepository = Proxy.newProxyInstance(
        LoginRepository::class.java.classLoader, arrayOf(LoginRepository::class.java)
    ) { _, method, _ ->
        check(method.name == "isSignedIn") { "unexpected call ${method.name}" }
        signedIn
    } as LoginRepository

    private val analytics = object : VisibilityListener {
        override fun onVisible() {
            visibility += "shown"
        }

        override fun onHidden() {
            visibility += "dismissed"
        }
    }

    /**
     * Shares the application's storage, so isCompleted sees what the executor wrote.
     */
    private val onboardingRepository = OnboardingRepository(RuntimeEnvironment.getApplication())

    private fun store(): OnboardingStore {
        val executor = OnboardingExecutor(onboardingRepository, loginRepository, analytics, Dispatchers.Unconfined)
        return OnboardingStoreFactory(DefaultStoreFactory(), executor).create()
            .also { it.labels(observer(onNext = { label -> labels += label })) }
    }

    @Test
    fun nextWhenSignedOutOpensSignInAndKeepsTheOnboardingShown() {
        val store = store()

        store.accept(OnboardingIntent.Next)

        // Signed out, Next only asks for sign-in: the onboarding is neither dismissed nor marked
        // completed.
        assertEquals(listOf<OnboardingSideEffect>(OnboardingSideEffect.NavigateToSignIn), labels)
        assertEquals(listOf("shown"), visibility)
        assertFalse(onboardingRepository.isCompleted())
    }

    @Test
    fun nextWhenSignedInGoesStraightToMain() {
        signedIn = true
        val store = store()

        store.accept(OnboardingIntent.Next)

        assertEquals(listOf<OnboardingSideEffect>(OnboardingSideEffect.ProceedToMain), labels)
        // Signed in, Next skips sign-in and reports the onboarding as dismissed.
        assertEquals(listOf("shown", "dismissed"), visibility)
    }

    @Test
    fun skipAndClosingTheSignInScreenProceedToMain() {
        val store = store()

        store.accept(OnboardingIntent.Next)
        // Closing the sign-in screen proceeds to main, and a later Skip proceeds again, so
        // ProceedToMain and "dismissed" each appear twice.
        store.accept(OnboardingIntent.AuthFragmentDetached)
        store.accept(OnboardingIntent.Skip)

        assertEquals(
            listOf(OnboardingSideEffect.NavigateToSignIn, OnboardingSideEffect.ProceedToMain, OnboardingSideEffect.ProceedToMain),
            labels
        )
        assertEquals(listOf("shown", "dismissed", "dismissed"), visibility)
        // Proceeding to main marks the onboarding completed in the repository.
        assertTrue(onboardingRepository.isCompleted())
    }
}

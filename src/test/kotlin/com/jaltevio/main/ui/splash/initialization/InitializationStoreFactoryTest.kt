/*
 * Tests the initialization store built by InitializationStoreFactory around an
 * InitializationExecutor. The executor's collaborators are dynamic proxies plus an inline
 * OnboardingDataSource. Both dispatchers are Unconfined, so the executor's work runs synchronously
 * inside create() and accept(), and store.state can be read on the very next line. The proxies log
 * each call into calls. The data source can be held on the gate to observe Loading. labels
 * collects published side effects through an observer that store() subscribes right after
 * creation.
 */
package com.jaltevio.main.ui.splash.initialization

import app.config.SubscriptionStatus
import app.config.TopicRepository
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Action
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Model
import com.jaltevio.main.ui.splash.initialization.InitializationStore.SideEffect
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import model.OnboardingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializationStoreFactoryTest {
    /**
     * Each entry is a method name plus its arguments without the trailing continuation, for
     * example "refresh(false)".
     */
    private val calls = mutableListOf<String>()
    private val labels = mutableListOf<SideEffect>()
    private val data = OnboardingData(shouldAnimate = true, useHeight = false, appName = "News", introText = "Welcome")

    /**
     * Counts how many syncTopics calls still throw: 1 fails only the first call.
     */
    private var syncFailures = 0
    /**
     * When set, getOnboardingData suspends until the gate completes, which keeps the store in
     * Loading.
     */
    private var gate: CompletableDeferred<Unit>? = null

    /** Records each call as name(args), the continuation dropped; syncTopics fails while syncFailures last. */
    private inline fun <reified T> recorded(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name + args.orEmpty().dropLast(1).joinToString(",", "(", ")")
            // Post-decrement is used here. With syncFailures = 1, the first call sees 1 > 0 and
            // throws, leaving 0. The next call sees 0, passes, and leaves -1.
            if (method.name == "syncTopics" && syncFailures-- > 0) throw IllegalStateException("offline")
            // Every proxied call returns Unit.
            Unit
        } as T

    private val onboardingDataSource = object : OnboardingDataSource {
        override suspend fun getOnboardingData(): OnboardingData {
            gate?.await()
            return data
        }
    }

    private fun store(): InitializationStore {
        val executor = InitializationExecutor(
            recorded<TopicRepository>(), recorded<SubscriptionStatus>(), onboardingDataSource,
            Dispatchers.Unconfined, Dispatchers.Unconfined
        )
        val store = InitializationStoreFactory(DefaultStoreFactory(), executor).create()
        // Subscribing before the test's accept calls captures every label they publish.
        store.labels(observer(onNext = { labels += it }))
        return store
    }

    @Test
    fun startShowsLoadingThenOnboardingData() {
        gate = CompletableDeferred()
        val store = store()

        assertEquals(Model.Loading, store.state)
        // Both refresh and syncTopics have already run while the onboarding fetch is still
        // suspended.
        assertEquals(listOf("refresh(false)", "syncTopics(false)"), calls)

        // Completing the gate resumes the fetch on the Unconfined dispatcher, so the state has
        // changed by the time complete returns.
        gate!!.complete(Unit)

        assertEquals(Model.Onboarding(data), store.state)
        assertTrue(labels.isEmpty())
    }

    @Test
    fun failedStartShowsErrorAndRefreshRetries() {
        syncFailures = 1
        val store = store()

        // The exception thrown by syncTopics is the one carried in the Error model.
        val error = (store.state as Model.Error).error
        assertEquals("offline", error.message)

        store.accept(Action.Refresh)

        assertEquals(Model.Onboarding(data), store.state)
        // Refresh repeats the whole start sequence: refresh and then syncTopics again.
        assertEquals(listOf("refresh(false)", "syncTopics(false)", "refresh(false)", "syncTopics(false)"), calls)
    }

    @Test
    fun backPublishesFinish() {
        val store = store()

        store.accept(Action.Back)

        assertEquals(listOf<SideEffect>(SideEffect.Finish), labels)
        // Back publishes Finish and leaves the loaded model unchanged.
        assertEquals(Model.Onboarding(data), store.state)
    }
}

/*
 * Runs InitializeUseCase with every collaborator a recording proxy and a dispatcher over one named
 * thread. All proxies append to one list, so the order of steps across collaborators shows, and
 * each proxy returns Unit.
 */
package com.jaltevio.main.ui.main

import advert.AdvertRefresher
import app.auth.LoginRepository
import app.config.ArticleAnalytics
import app.config.PaywallController
import app.config.ProgressController
import app.config.TopicSettings
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import mc.SocialProvidersRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import subscription.SubscriptionRepository

class InitializeUseCaseTest {
    /**
     * A single thread with a known name lets the test prove every step ran on the given
     * dispatcher.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "start-up-io") }
    private val calls = mutableListOf<String>()
    private val threads = mutableSetOf<String>()

    @After
    fun tearDown() {
        // Shut down so the executor's thread does not outlive the test.
        executor.shutdown()
    }

    /** Records each call by name; the call named in failing throws instead. */
    private inline fun <reified T> recording(failing: String? = null): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += method.name
            // Cuts everything from " @" on, the suffix the coroutine debug mode appends to thread
            // names.
            threads += Thread.currentThread().name.substringBefore(" @")
            // Every proxy gets the same failing name, but the step names all differ, so exactly
            // one call throws.
            if (method.name == failing) throw IllegalStateException(failing)
            Unit
        } as T

    private fun useCase(failing: String? = null) = InitializeUseCase(
        recording<LoginRepository>(failing),
        recording<PaywallController>(failing),
        recording<ArticleAnalytics>(failing),
        recording<AdvertRefresher>(failing),
        recording<ProgressController>(failing),
        recording<SubscriptionRepository>(failing),
        recording<SocialProvidersRepository>(failing),
        recording<TopicSettings>(failing),
        executor.asCoroutineDispatcher(),
    )

    @Test
    fun startUpRunsEachStepInOrderOnTheGivenDispatcher() {
        runBlocking { useCase()() }
        assertEquals(
            listOf(
                "reset", "selectAll", "dismissPaywall", "loadProgress", "refresh", "sync",
                "flushAnalytics", "ensureSession", "initialize",
            ),
            calls,
        )
        assertEquals(setOf("start-up-io"), threads)
    }

    @Test
    fun aFailedLoginValidationIsSwallowedAndTheAdvertsStillRefresh() {
        runBlocking { useCase(failing = "ensureSession")() }
        // ensureSession threw, yet initialize still followed it, so the use case caught that
        // step's failure and went on.
        assertEquals(listOf("flushAnalytics", "ensureSession", "initialize"), calls.takeLast(3))
    }

    @Test
    fun aFailingEarlierStepStopsTheRest() {
        val error = assertThrows(IllegalStateException::class.java) {
            runBlocking { useCase(failing = "refresh")() }
        }
        assertEquals("refresh", error.message)
        // The refresh error reaches the caller with its message, and nothing after refresh was
        // called.
        assertEquals(listOf("reset", "selectAll", "dismissPaywall", "loadProgress", "refresh"), calls)
    }
}

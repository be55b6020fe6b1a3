/*
 * Builds SubscriptionValuePropositionsViewModel from a SubscriptionStatus that answers only its
 * entitlements and from a ToggleListener that appends to toggles. It checks that the state's
 * entitlementItems hold one item per benefit, in input order with duplicates kept, each with a
 * trigger string and title and subtitle resources. It also checks containsAdFree, the empty case,
 * and that the soft-nag events reach the listener.
 */
package com.jaltevio.subscription.ui

import android.content.Context
import app.analytics.ToggleListener
import app.config.SubscriptionStatus
import com.jaltevio.domain.util.SubscriptionTrigger
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subscription.SubscriptionBenefit

@RunWith(RobolectricTestRunner::class)
class SubscriptionValuePropositionsViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val toggles = mutableListOf<String>()

    /**
     * A dynamic proxy for SubscriptionStatus: the entitlements getter returns benefits, and any
     * other method throws with its own name, so the test fails if the view model reads anything
     * else.
     */
    private fun status(vararg benefits: SubscriptionBenefit): SubscriptionStatus =
        Proxy.newProxyInstance(SubscriptionStatus::class.java.classLoader, arrayOf(SubscriptionStatus::class.java)) { _, method, _ ->
            if (method.name == "getEntitlements") benefits.toList() else throw UnsupportedOperationException(method.name)
        } as SubscriptionStatus

    private val listener = object : ToggleListener {
        override fun onEnabled() { toggles += "enabled" }
        override fun onDisabled() { toggles += "disabled" }
    }

    @Test
    fun listsOneCardPerEntitlementInTheRepositoryOrder() {
        // PUZZLES appears twice and gives two items, both with the CROSSWORDS trigger.
        val viewModel = SubscriptionValuePropositionsViewModel(
            status(SubscriptionBenefit.PUZZLES, SubscriptionBenefit.EXCLUSIVE_OFFERS, SubscriptionBenefit.PUZZLES, SubscriptionBenefit.AD_FREE),
            listener,
        )
        val items = viewModel.state.value.entitlementItems
        assertEquals(
            listOf(SubscriptionTrigger.CROSSWORDS, SubscriptionTrigger.EXCLUSIVE_OFFERS, SubscriptionTrigger.CROSSWORDS, SubscriptionTrigger.AD_FREE)
                .map { it.value },
            items.map { it.trigger },
        )
        assertEquals("Puzzles", context.getString(items[0].title))
        assertEquals("Exclusive offers", context.getString(items[1].title))
        assertEquals("Read without adverts", context.getString(items[3].subtitle))
        assertTrue(viewModel.containsAdFree(items))
        // take(3) drops the AD_FREE item at index 3, so no remaining item is ad-free.
        assertFalse(viewModel.containsAdFree(items.take(3)))
    }

    @Test
    fun everyBenefitHasItsOwnCardAndNoneGivesAnEmptySheet() {
        val all = SubscriptionValuePropositionsViewModel(status(*SubscriptionBenefit.values()), listener).state.value
        // Items follow input order, so this is each benefit's trigger value in the enum's declared
        // order.
        assertEquals(
            listOf("NEWS_DIGEST", "EXCLUSIVE_OFFERS", "MEN_EDIT", "CROSSWORDS", "TEXT_2_SPEECH", "AD_FREE", "UNLIMITED_ARTICLES"),
            all.entitlementItems.map { it.trigger },
        )
        assertEquals(7, all.entitlementItems.map { it.title }.toSet().size)
        // No entitlements give a state equal to a default UiState.
        assertEquals(UiState(), SubscriptionValuePropositionsViewModel(status(), listener).state.value)
    }

    @Test
    fun softNagOpenAndCloseReachTheToggleListener() {
        val viewModel = SubscriptionValuePropositionsViewModel(status(), listener)
        viewModel.onEvent(SoftNagEvent.SoftNagOpened)
        viewModel.onEvent(SoftNagEvent.SoftNagClosed)
        // JUnit makes a new test instance for each test, so toggles holds only these two calls.
        assertEquals(listOf("enabled", "disabled"), toggles)
    }
}

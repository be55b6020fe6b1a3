/*
 * Checks GarlaTraStoreImpl, which keeps in SharedPreferences the in-feed placements that are
 * consumed, the registration steps that are dismissed, the registration step to show next and a
 * placement counter. Tests read through fresh instances to show each change is written to storage,
 * not only held in memory. Steps advance in a fixed cycle that skips dismissed ones; dismissing
 * every step marks the registration placement consumed and freezes the stored step.
 */
package app.storage

import android.content.Context
import feed.InFeedPlacement
import feed.InFeedPlacement.NotificationPlacement
import feed.InFeedPlacement.RegistrationPlacement
import feed.InFeedPlacement.RegistrationStep
import feed.InFeedPlacement.SubscriptionPlacement
import feed.InFeedPlacement.WhatsAppPlacement
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GarlaTraStoreImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store: GarlaTraStore = GarlaTraStoreImpl(context)

    /**
     * Each step is advanced on the shared store and then read through a new instance, so the list
     * is what storage holds after each update.
     */
    private fun nextSteps(count: Int): List<RegistrationStep> = List(count) {
        store.updatePlacementToDisplay()
        GarlaTraStoreImpl(context).getPlacementToDisplay()
    }

    @Test
    fun registrationStepsCycleAndNeverComeBackToNone() {
        assertEquals(RegistrationStep.NONE, store.getPlacementToDisplay())
        // The cycle runs PERSONALISE, COMMENTING, SAVE_ARTICLES and back to PERSONALISE; NONE is
        // only the starting value.
        assertEquals(
            listOf(
                RegistrationStep.PERSONALISE,
                RegistrationStep.COMMENTING,
                RegistrationStep.SAVE_ARTICLES,
                RegistrationStep.PERSONALISE
            ),
            nextSteps(4)
        )
    }

    @Test
    fun dismissedStepsAreSkippedAndAllDismissedConsumesRegistration() {
        store.markDismissed(RegistrationStep.COMMENTING)
        assertTrue(store.isDismissed(RegistrationStep.COMMENTING))
        assertFalse(store.isDismissed(RegistrationStep.PERSONALISE))
        // With COMMENTING dismissed the cycle goes from PERSONALISE straight to SAVE_ARTICLES.
        assertEquals(
            listOf(RegistrationStep.PERSONALISE, RegistrationStep.SAVE_ARTICLES, RegistrationStep.PERSONALISE),
            nextSteps(3)
        )
        assertFalse(store.isConsumed(RegistrationPlacement(RegistrationStep.PERSONALISE)))

        store.markDismissed(RegistrationStep.PERSONALISE)
        store.markDismissed(RegistrationStep.SAVE_ARTICLES)
        // Dismissing the remaining two steps consumes the registration placement, whatever step it
        // is asked with.
        assertTrue(store.isConsumed(RegistrationPlacement(RegistrationStep.NONE)))
        // Once consumed, the stored step stays as it was.
        assertEquals(listOf(RegistrationStep.PERSONALISE), nextSteps(1))
    }

    @Test
    fun onlyTheLastDismissedStepLeftIsOfferedAgain() {
        store.markDismissed(RegistrationStep.PERSONALISE)
        store.markDismissed(RegistrationStep.SAVE_ARTICLES)
        // With PERSONALISE and SAVE_ARTICLES dismissed, COMMENTING is the only step left, so every
        // update lands on it again.
        assertEquals(listOf(RegistrationStep.COMMENTING, RegistrationStep.COMMENTING), nextSteps(2))
    }

    @Test
    fun eachPlacementIsConsumedOnItsOwn() {
        store.markConsumed(NotificationPlacement)
        assertTrue(store.isConsumed(NotificationPlacement))
        val others: List<InFeedPlacement> =
            listOf(SubscriptionPlacement, WhatsAppPlacement, RegistrationPlacement(RegistrationStep.NONE))
        // Consuming one placement leaves the others, registration included, unconsumed.
        others.forEach { assertFalse(store.isConsumed(it)) }

        // Any registration placement consumes them all, whatever its step.
        store.markConsumed(RegistrationPlacement(RegistrationStep.COMMENTING))
        assertTrue(store.isConsumed(RegistrationPlacement(RegistrationStep.SAVE_ARTICLES)))
        assertFalse(store.isConsumed(SubscriptionPlacement))
        assertFalse(store.isConsumed(WhatsAppPlacement))
    }

    @Test
    fun placementCountIsCompleteAtFourThenWrapsToZero() {
        // Three advances leave the count at 3, one short of a complete cycle.
        repeat(3) { store.advancePlacementCount() }
        assertFalse(store.isPlacementCycleComplete())
        store.advancePlacementCount()
        assertTrue(store.isPlacementCycleComplete())
        // The fifth advance wraps the count to zero; four more bring it back to complete.
        store.advancePlacementCount()
        assertFalse(store.isPlacementCycleComplete())
        repeat(4) { store.advancePlacementCount() }
        assertTrue(store.isPlacementCycleComplete())
    }

    @Test
    fun unknownStoredStepReadsAsNone() {
        // Writes a value that matches no RegistrationStep straight into the store's preferences
        // file under its key.
        context.getSharedPreferences("in_feed_placement_preferences", Context.MODE_PRIVATE).edit()
            .putString("registration_in_feed_placement_to_display", "GONE").commit()
        assertEquals(RegistrationStep.NONE, store.getPlacementToDisplay())
        // The unknown value reads as NONE, and NONE reports as dismissed.
        assertTrue(store.isDismissed(RegistrationStep.NONE))
    }
}

/*
 * Keeps in-feed placement state in one private preferences file: consumed flags per placement
 * type, dismissed flags per registration step, the step to show next, and a counter that cycles
 * through 0 to 4. Each call reads the preferences again, so no state is held in memory.
 * updatePlacementToDisplay uses the dismissed flags to rotate the stored step to the next one that
 * has not been dismissed. Once registration counts as consumed, the stored step no longer changes.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import feed.InFeedPlacement
import feed.InFeedPlacement.NotificationPlacement
import feed.InFeedPlacement.RegistrationPlacement
import feed.InFeedPlacement.RegistrationStep
import feed.InFeedPlacement.SubscriptionPlacement
import feed.InFeedPlacement.WhatsAppPlacement

class GarlaTraStoreImpl(private val context: Context) : GarlaTraStore {

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences(
            "in_feed_placement_preferences",
            Context.MODE_PRIVATE
        )
    }

    private fun getPrimaryTagCount(): Int {
        return getPreferences().getInt("primary_tag_placement_count", 0)
    }

    private fun isPersonaliseDismissed(): Boolean {
        return getPreferences().getBoolean(
            "registration_personalise_in_feed_placement_dismissed",
            false
        )
    }

    private fun isCommentingDismissed(): Boolean {
        return getPreferences().getBoolean(
            "registration_commenting_in_feed_placement_dismissed",
            false
        )
    }

    private fun isSaveDismissed(): Boolean {
        return getPreferences().getBoolean(
            "registration_save_articles_in_feed_placement_dismissed",
            false
        )
    }

    /**
     * Registration counts as consumed when it was marked so directly, or when all three steps have
     * been dismissed, even if the flag was never set.
     */
    private fun isRegistrationConsumed(): Boolean {
        return getPreferences().getBoolean("registration_in_feed_placement_consumed", false) ||
                (isPersonaliseDismissed() && isCommentingDismissed() && isSaveDismissed())
    }

    override fun isConsumed(type: InFeedPlacement): Boolean {
        return when (type) {
            NotificationPlacement -> getPreferences().getBoolean(
                "notification_in_feed_placement_consumed",
                false
            )

            is RegistrationPlacement -> isRegistrationConsumed()
            SubscriptionPlacement -> getPreferences().getBoolean(
                "subscription_in_feed_placement_consumed",
                false
            )

            WhatsAppPlacement -> getPreferences().getBoolean(
                "whatsapp_in_feed_placement_consumed",
                false
            )
        }
    }

    override fun isDismissed(type: RegistrationStep): Boolean {
        return when (type) {
            // NONE reports as dismissed, so the rotation never picks it as a next step.
            RegistrationStep.NONE -> true
            RegistrationStep.PERSONALISE -> isPersonaliseDismissed()
            RegistrationStep.COMMENTING -> isCommentingDismissed()
            RegistrationStep.SAVE_ARTICLES -> isSaveDismissed()
        }
    }

    override fun isPlacementCycleComplete(): Boolean {
        // The count wraps from 4 back to 0 in advancePlacementCount, so this is true for exactly
        // one call in every five.
        return getPrimaryTagCount() == 4
    }

    override fun updatePlacementToDisplay() {
        if (!isRegistrationConsumed()) {
            val currentPlacement = getPlacementToDisplay()
            // getPlacementToDisplay always returns an entry, so this index is never -1.
            val placementIndex = RegistrationStep.entries.indexOf(currentPlacement)

            // Each predicate ignores its argument and reports whether that step is dismissed. A
            // true result means the step is skipped.
            val placementOrderLogic: Map<RegistrationStep, (RegistrationStep) -> Boolean> =
                mapOf(
                    RegistrationStep.NONE to { _: RegistrationStep -> true },
                    RegistrationStep.PERSONALISE to { _: RegistrationStep -> isPersonaliseDismissed() },
                    RegistrationStep.COMMENTING to { _: RegistrationStep -> isCommentingDismissed() },
                    RegistrationStep.SAVE_ARTICLES to { _: RegistrationStep -> isSaveDismissed() }
                )

            val nextPlacement =
                findNextPlacement(placementIndex, placementOrderLogic)

            getPreferences().edit()
                .putString(
                    "registration_in_feed_placement_to_display",
                    nextPlacement.name
                )
                .apply()
        }
    }

    /**
     * Scans the steps after index in declaration order, then wraps around to the steps before it,
     * and returns the first one not dismissed. The current step itself is never checked. For
     * example, with four entries and index 2, it checks 3, then 0, then 1.
     */
    private fun findNextPlacement(
        index: Int,
        placementOrderLogic: Map<RegistrationStep, (RegistrationStep) -> Boolean>,
    ): RegistrationStep {
        val currentPlacement = getPlacementToDisplay()
        val placements = RegistrationStep.entries
        for (i in index + 1 until placements.size) {
            val placement = placements[i]
            val condition = placementOrderLogic[placement]
            if (condition != null && !condition(placement))
                return placement
        }

        for (i in 0 until index) {
            val placement = placements[i]
            val condition = placementOrderLogic[placement]
            if (condition != null && !condition(placement))
                return placement
        }

        // When every other step is dismissed, the current step stays in place, even if it has been
        // dismissed too.
        return currentPlacement
    }

    override fun markConsumed(type: InFeedPlacement) {
        // Every RegistrationPlacement shares one consumed key, so marking any of them consumes
        // registration as a whole.
        val consumedKey = when (type) {
            is RegistrationPlacement -> "registration_in_feed_placement_consumed"
            NotificationPlacement -> "notification_in_feed_placement_consumed"
            SubscriptionPlacement -> "subscription_in_feed_placement_consumed"
            WhatsAppPlacement -> "whatsapp_in_feed_placement_consumed"
        }
        getPreferences().edit()
            .putBoolean(consumedKey, true)
            .apply()
    }

    override fun markDismissed(type: RegistrationStep) {
        when (type) {
            RegistrationStep.PERSONALISE -> getPreferences().edit().putBoolean(
                "registration_personalise_in_feed_placement_dismissed",
                true
            ).apply()

            RegistrationStep.COMMENTING -> getPreferences().edit().putBoolean(
                "registration_commenting_in_feed_placement_dismissed",
                true
            ).apply()

            RegistrationStep.SAVE_ARTICLES -> getPreferences().edit().putBoolean(
                "registration_save_articles_in_feed_placement_dismissed",
                true
            ).apply()

            else -> {} // No action for NONE
        }
    }

    override fun advancePlacementCount() {
        val currentCount = getPrimaryTagCount()
        // Produces the sequence 0, 1, 2, 3, 4, 0, so the stored value stays within 0 to 4.
        val newCount = if (currentCount == 4) 0 else currentCount + 1

        getPreferences().edit {
            putInt("primary_tag_placement_count", newCount)
        }
    }

    override fun getPlacementToDisplay(): RegistrationStep {
        val storedPlacement = getPreferences().getString(
            "registration_in_feed_placement_to_display",
            "NONE"
        )
        // A stored name that matches no entry, or a null value, falls back to NONE.
        return storedPlacement?.let { value ->
            RegistrationStep.entries.find { it.name == value }
        } ?: RegistrationStep.NONE
    }
}

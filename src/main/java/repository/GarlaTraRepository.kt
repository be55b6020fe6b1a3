/*
 * Holds this session's placement list (types) and the feed positions drawn for it, both rebuilt by
 * selectAll, which runs in init so a list exists from construction on. Dismissing, consuming and
 * viewing write through to GarlaTraStore and set isDirty, which only reset clears.
 * pickRandomTopics draws positions once per topic count and serves the same copy until the next
 * selection; the number drawn is fixed by the size of types at that first call. For example, 3
 * placements and 10 topics might give [7, 2, 5], while 2 topics give only 2 positions.
 */
package repository

import app.config.SubscriptionStatus
import app.config.TopicSettings
import app.storage.GarlaTraStore
import com.jaltevio.domain.model.Tag
import feed.InFeedPlacement
import feed.InFeedPlacement.NotificationPlacement
import feed.InFeedPlacement.RegistrationPlacement
import feed.InFeedPlacement.RegistrationStep
import feed.InFeedPlacement.SubscriptionPlacement
import feed.InFeedPlacement.WhatsAppPlacement
import subscription.SubscriptionPlan
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The in-feed placements the feeds may show this session. selectAll picks every placement the
 * [GarlaTraStore] has not seen consumed (registration at its current step, subscription only for
 * non-subscribers); dismissals and views are written through to the store.
 */
class GarlaTraRepository(
    private val garlaTraStore: GarlaTraStore,
    private val subscriptionStatus: SubscriptionStatus,
) : TopicSettings {
    // Start-up selects again on another thread: a selection replaces the list whole, so a feed
    // reading it meanwhile never finds it emptied.
    @Volatile
    override var types: MutableList<InFeedPlacement> = CopyOnWriteArrayList()
        /**
         * Outside callers change the list only through this class's methods or by mutating it in
         * place.
         */
        private set

    // The positions picked for each number of topics, kept until the next selection.
    @Volatile
    private var positions = ConcurrentHashMap<Int, List<Int>>()

    /**
     * Set by selectAll, which init already calls, and never cleared, so it is true on every
     * constructed instance.
     */
    override var isLoaded: Boolean = false
        private set

    /**
     * Changed only by setEnabled. While it is set, selectAll picks nothing.
     */
    override var isMuted: Boolean = false
        private set

    /**
     * Set by every consume, dismiss, view or clear, and cleared only by reset.
     */
    override var isDirty: Boolean = false
        private set

    /** The key of the placement last recorded as dismissed through addTopicType. */
    override var topicId: String = ""
        private set

    override val isPersonalised: Boolean get() = sortOrder == RegistrationStep.PERSONALISE
    override val isEmpty: Boolean get() = types.isEmpty()
    override val plan: SubscriptionPlan get() = subscriptionStatus.plan
    /**
     * Read from the store on every access, so it reflects a step chosen by
     * updatePlacementToDisplay at once.
     */
    override val sortOrder: RegistrationStep get() = garlaTraStore.getPlacementToDisplay()

    // The feeds read the placements when their screens start, which can be before start-up's own
    // selection (InitializeUseCase) has run: the selection is made as the repository is created.
    init {
        selectAll()
    }

    /**
     * These keys are what removals and hasTag match on. Registration keys include the step, for
     * example PERSONALISE gives "registration_personalise".
     */
    private fun InFeedPlacement.key(): String = when (this) {
        NotificationPlacement -> "notification"
        is RegistrationPlacement -> "registration_${step.name.lowercase()}"
        SubscriptionPlacement -> "subscription"
        WhatsAppPlacement -> "whatsapp"
    }

    /**
     * One distinct feed position below numberOfTopics for each placement, in random order; fewer
     * when there are fewer positions than placements. Every topic of one feed build reads the same
     * positions: they are picked again at the next selection.
     */
    override fun pickRandomTopics(numberOfTopics: Int): MutableList<Int> =
        positions.getOrPut(numberOfTopics) { (0 until numberOfTopics).shuffled().take(types.size) }.toMutableList()

    override fun hasSelection(): Boolean = types.isNotEmpty()

    /**
     * True when a selected placement's key equals the tag name, for example a tag named "whatsapp"
     * while WhatsAppPlacement is selected.
     */
    override fun hasTag(tag: Tag): Boolean = types.any { it.key() == tag.name }

    override fun setEnabled(isOn: Boolean) {
        // Turning off empties the list at once; turning on restores nothing until the next
        // selectAll.
        isMuted = !isOn
        if (isMuted) types.clear()
    }

    override fun addTopicType(type: InFeedPlacement) {
        // Being stored as consumed keeps the placement out of every later selection.
        garlaTraStore.markConsumed(type)
        // Matches by key, so any placement with the same key leaves the list, not only this
        // instance.
        types.removeAll { it.key() == type.key() }
        topicId = type.key()
        isDirty = true
    }

    override fun removeTopicType(type: RegistrationStep) {
        // The store then picks the next step, but the list gains it only at the next selectAll;
        // until then no registration placement shows.
        garlaTraStore.markDismissed(type)
        garlaTraStore.updatePlacementToDisplay()
        types.removeAll { it is RegistrationPlacement }
        isDirty = true
    }

    /**
     * A view advances the placement count; at the end of a cycle the next registration step is
     * chosen.
     */
    override fun toggleType(type: InFeedPlacement) {
        garlaTraStore.advancePlacementCount()
        // The step changes only when the store reports the cycle complete, not on every view.
        if (garlaTraStore.isPlacementCycleComplete()) garlaTraStore.updatePlacementToDisplay()
        isDirty = true
    }

    override fun deselectType(type: InFeedPlacement) {
        // Routes registration placements to the step dismissal and every other placement to
        // consumption.
        if (type is RegistrationPlacement) removeTopicType(type.step) else addTopicType(type)
    }

    override fun selectAll() {
        val selected = mutableListOf<InFeedPlacement>()
        // When muted the selection stays empty, so the list ends up empty.
        if (!isMuted) {
            // A first run stores no step yet: the store picks the first one not dismissed.
            if (garlaTraStore.getPlacementToDisplay() == RegistrationStep.NONE) garlaTraStore.updatePlacementToDisplay()
            val step = garlaTraStore.getPlacementToDisplay()
            // The list's order is registration, notification, subscription, WhatsApp. The
            // registration entry is left out when the step is NONE and the subscription entry when
            // the reader is subscribed; consumed placements are then filtered out.
            listOfNotNull(
                RegistrationPlacement(step).takeIf { step != RegistrationStep.NONE },
                NotificationPlacement,
                SubscriptionPlacement.takeIf { !subscriptionStatus.isSubscribed },
                WhatsAppPlacement,
            ).filterTo(selected) { !garlaTraStore.isConsumed(it) }
        }
        types = CopyOnWriteArrayList(selected)
        // A fresh map, so the next pickRandomTopics draws new positions sized to the new list.
        positions = ConcurrentHashMap()
        isLoaded = true
    }

    override fun clearAll() {
        // Nothing is written to the store, so the next selectAll brings back every placement not
        // consumed.
        types.clear()
        isDirty = true
    }

    /** A fresh selection: the home feed's refresh reads the placements right after its reset. */
    override fun reset() {
        // Cleared before selecting, so the rebuilt list starts out clean.
        isDirty = false
        selectAll()
    }
}

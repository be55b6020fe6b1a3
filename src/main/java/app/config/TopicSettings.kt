/*
 * Declares topic settings state: loaded, personalised, muted, empty and dirty flags, the
 * subscription plan, a topic ID and the chosen InFeedPlacement types with a registration step.
 * Calls pick random topics, test for a selection or tag, and add, remove, toggle, deselect, select
 * all, clear or reset types.
 */
package app.config

import com.jaltevio.domain.model.Tag
import feed.InFeedPlacement
import subscription.SubscriptionPlan

interface TopicSettings {
    val isLoaded: Boolean
    val isPersonalised: Boolean
    val isMuted: Boolean
    val isEmpty: Boolean
    val plan: SubscriptionPlan
    val isDirty: Boolean
    val topicId: String
    val types: List<InFeedPlacement>
    val sortOrder: InFeedPlacement.RegistrationStep

    /**
     * Takes a count and returns a MutableList of Ints that the caller may change.
     */
    fun pickRandomTopics(numberOfTopics: Int): MutableList<Int>
    fun hasSelection(): Boolean
    fun hasTag(tag: Tag): Boolean
    fun setEnabled(isOn: Boolean)
    fun addTopicType(type: InFeedPlacement)
    fun removeTopicType(type: InFeedPlacement.RegistrationStep)
    fun toggleType(type: InFeedPlacement)
    fun deselectType(type: InFeedPlacement)
    fun selectAll()
    fun clearAll()
    fun reset()
}

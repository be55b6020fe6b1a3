/*
 * Tests GarlaTraWhatsAppViewHolder, inflated from view_in_feed_placement and given a
 * GarlaTraPresenter over RecordingSettings. bind fills the title, a description with a tappable
 * privacy link, the button and the colours. Taps on the close icon, the link and the button come
 * out as flows that collect() gathers. Afterwards the test checks the settings calls the presenter
 * made, recorded as strings such as "add:" plus the placement's class name.
 */
package app.feed.placement

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.config.TopicSettings
import com.jaltevio.domain.model.Tag
import events.GarlaTraEvent
import feed.InFeedPlacement
import items.InFeedPlacementEvent
import items.TeaserItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import subscription.SubscriptionPlan
import teaser.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GarlaTraWhatsAppViewHolderTest {

    /** Records the calls the presenters make on the settings. */
    private class RecordingSettings : TopicSettings {
        /**
         * Only addTopicType, toggleType and deselectType record; each entry is the verb and the
         * placement's simple class name.
         */
        val calls = mutableListOf<String>()
        override val isLoaded = true
        override val isPersonalised = false
        override val isMuted = false
        override val isEmpty = false
        override val plan = object : SubscriptionPlan {}
        override val isDirty = false
        /**
         * Becomes the placementId of the button event.
         */
        override val topicId = "whatsapp-7"
        override val types = emptyList<InFeedPlacement>()
        override val sortOrder = InFeedPlacement.RegistrationStep.NONE
        override fun pickRandomTopics(numberOfTopics: Int) = mutableListOf<Int>()
        override fun hasSelection() = false
        override fun hasTag(tag: Tag) = false
        override fun setEnabled(isOn: Boolean) {}
        override fun addTopicType(type: InFeedPlacement) { calls += "add:${type.javaClass.simpleName}" }
        override fun removeTopicType(type: InFeedPlacement.RegistrationStep) {}
        override fun toggleType(type: InFeedPlacement) { calls += "toggle:${type.javaClass.simpleName}" }
        override fun deselectType(type: InFeedPlacement) { calls += "deselect:${type.javaClass.simpleName}" }
        override fun selectAll() {}
        override fun clearAll() {}
        override fun reset() {}
    }

    private val settings = RecordingSettings()
    /**
     * The layout's MaterialButton needs a MaterialComponents theme to inflate.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )
    /**
     * Inflated with no parent, so the holder works on a detached view.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.view_in_feed_placement, null)
    private val holder = GarlaTraWhatsAppViewHolder(view, GarlaTraPresenter(settings))

    /**
     * Unconfined subscribes the collector before block runs, and cancelling in finally stops it
     * even when an assertion fails.
     */
    private fun <T> collect(flow: Flow<T>, block: (MutableList<T>) -> Unit) {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val seen = mutableListOf<T>()
        scope.launch { flow.collect { seen += it } }
        try {
            block(seen)
        } finally {
            scope.cancel()
        }
    }

    private fun bind() = holder.bind(object : TeaserItem {}, 0, emptyList())

    @Test
    fun bindShowsTheWhatsAppTitleDescriptionAndButton() {
        bind()

        assertEquals("Follow us on WhatsApp", view.findViewById<TextView>(R.id.lblTitle).text.toString())
        assertEquals(
            "Get the day's top stories in our WhatsApp channel. Privacy policy",
            view.findViewById<TextView>(R.id.lblDescription).text.toString()
        )
        assertEquals("Join on WhatsApp", view.findViewById<TextView>(R.id.btnAction).text.toString())
    }

    @Test
    fun bindAppliesTheWhatsAppColoursButtonIconAndCardImage() {
        bind()

        // The title and description must both use this colour, resolved in the themed context.
        val whatsAppText = ContextCompat.getColor(context, designsystem.R.color.colorWhatsAppOnPrimaryContainer)
        assertEquals(whatsAppText, view.findViewById<TextView>(R.id.lblTitle).currentTextColor)
        assertEquals(whatsAppText, view.findViewById<TextView>(R.id.lblDescription).currentTextColor)
        val button = view.findViewById<MaterialButton>(R.id.btnAction)
        // The button text and background tint use the two primary-only colours.
        assertEquals(ContextCompat.getColor(context, designsystem.R.color.colorWhatsAppOnPrimaryOnly), button.currentTextColor)
        assertEquals(
            ContextCompat.getColor(context, designsystem.R.color.colorWhatsAppPrimaryOnly),
            button.backgroundTintList!!.defaultColor
        )
        // Index 0 of the relative compound drawables is the start icon.
        assertNotNull(button.compoundDrawablesRelative[0])
        // After bind, ivIcon holds the card image.
        assertNotNull(view.findViewById<AppCompatImageView>(R.id.ivIcon).drawable)
    }

    @Test
    fun dismissClickRunsTheActionMarksViewedAndEmitsOncePerSecond() {
        bind()
        collect(holder.getOpenPrivacyPolicyAction()) { seen ->
            val close = view.findViewById<View>(R.id.ivClose)
            // The second click comes at the same clock time and is dropped.
            close.performClick()
            close.performClick()
            // Advancing the Robolectric clock by 1000 ms lets the third click through, so two of
            // the three clicks are emitted.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
            close.performClick()

            assertEquals(2, seen.size)
            // Each emission carries the placement type and the holder's root view.
            val event = seen[0] as InFeedPlacementEvent.Dismissed
            assertEquals(InFeedPlacement.NotificationPlacement, event.type)
            assertEquals(view, event.view)
        }
        // The pair repeats once per accepted click, two in all, and the dropped click adds
        // nothing.
        assertEquals(
            listOf("add:WhatsAppPlacement", "toggle:NotificationPlacement").let { it + it },
            settings.calls
        )
    }

    @Test
    fun privacyPolicyLinkTapEmitsPrivacyPolicyClick() {
        bind()
        collect(holder.getPrivacyPolicyClick()) { seen ->
            val description = view.findViewById<TextView>(R.id.lblDescription)
            val text = description.text as Spanned
            // single() fails unless the description carries exactly one clickable span.
            val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
            assertEquals("Privacy policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
            // Calls the span directly, as a tap on the link would.
            link.onClick(description)

            assertTrue(seen.single() is GarlaTraEvent.PrivacyPolicyClick)
        }
    }

    @Test
    fun whatsAppButtonTapDismissesThePlacementAndEmitsItsId() {
        bind()
        collect(holder.getWhatsAppButtonClick()) { seen ->
            view.findViewById<View>(R.id.btnAction).performClick()

            // single() also checks that the tap emits exactly once.
            val event = seen.single() as GarlaTraEvent.WhatsAppButtonClick
            assertEquals("whatsapp-7", event.placementId)
        }
        // The tap's only settings call adds the placement type.
        assertEquals(listOf("add:WhatsAppPlacement"), settings.calls)
    }

    @Test
    fun unbindDeselectsThePlacementType() {
        // Unbinding without an earlier bind still deselects NotificationPlacement.
        holder.unbind()

        assertEquals(listOf("deselect:NotificationPlacement"), settings.calls)
    }
}

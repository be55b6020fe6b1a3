/*
 * Renders the WhatsApp in-feed placement card and turns its taps into GarlaTraEvent streams.
 * Resource overrides supply the card's look, and updateDescription writes the description text
 * followed by the privacy policy text. The privacy policy flow attaches a link action to that text
 * while it is collected and resets it afterward. The button flow dismisses the placement through
 * the presenter and reports the placement id.
 */
package app.feed.placement

import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import app.garlatra.GarlaTraViewHolder
import events.GarlaTraEvent
import flowutils.throttleClicks
import feed.InFeedPlacement
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import resources.R
import textlinks.applyLinks
import viewevents.clicks

class GarlaTraWhatsAppViewHolder(
    view: View,
    override val presenter: GarlaTraPresenter
) : GarlaTraViewHolder(view, presenter) {

    /**
     * This is built once per holder, but callbackFlow is cold: its block runs only when the flow
     * is collected, and it runs again for each collector.
     */
    private val privacyPolicyFlow: Flow<Unit> = createPrivacyPolicyFlow()

    /**
     * Connects the link callback to the flow's producer; createPrivacyPolicyFlow is the only place
     * it is implemented here.
     */
    interface PrivacyPolicyListener {

        fun onPrivacyPolicyClick()
    }

    private fun openPrivacyPolicy(callback: PrivacyPolicyListener) {
        showPrivacyPolicyLink { callback.onPrivacyPolicyClick() }
    }

    /**
     * Looks up the privacy policy string and passes it, with the action, to applyLinks on
     * descriptionView, so the link targets the same text that updateDescription appends.
     */
    private fun showPrivacyPolicyLink(action: () -> Unit) {
        val privacyPolicyText = itemView.context.getString(R.string.privacy_policy)
        descriptionView.applyLinks(
            privacyPolicyText to { action() },
            methodCall = false
        )
    }

    /**
     * Re-applies the link with an empty action, so taps no longer reach a flow whose collection
     * has stopped.
     */
    private fun showPrivacyPolicyDefault() {
        showPrivacyPolicyLink {}
    }

    // Emits on each tap of the privacy policy link; the link is reset to a no-op once collection stops.
    private fun createPrivacyPolicyFlow(): Flow<Unit> = callbackFlow {
        val listener = object : PrivacyPolicyListener {
            override fun onPrivacyPolicyClick() {
                trySend(Unit)
            }
        }

        openPrivacyPolicy(listener)

        // awaitClose keeps the producer open until the collector cancels; callbackFlow throws if
        // its block returns without it.
        awaitClose { showPrivacyPolicyDefault() }
    }

    fun getPrivacyPolicyClick(): Flow<GarlaTraEvent> {
        val throttledClickFlow = privacyPolicyFlow.throttleClicks(1000L)
        // The position is read inside map at each emission, so the event carries the holder's
        // adapter position at tap time, not at subscription time.
        return throttledClickFlow.map {
            GarlaTraEvent.PrivacyPolicyClick(
                view = itemView,
                position = bindingAdapterPosition
            )
        }
    }

    fun getWhatsAppButtonClick(): Flow<GarlaTraEvent> {
        val throttledClickFlow = actionButton.clicks().throttleClicks(1000L)
        return throttledClickFlow.map {
            // The dismissal runs inside map, before the id is read. It therefore happens once per
            // throttled tap, for every active collector.
            presenter.dismissPlacement()
            val placementId = presenter.getPlacementId()
            GarlaTraEvent.WhatsAppButtonClick(
                view = itemView,
                position = bindingAdapterPosition,
                placementId = placementId
            )
        }
    }

    /**
     * Passes the notification placement type to the base dismissClicks, together with a lambda
     * that calls the presenter's dismissal.
     */
    fun getOpenPrivacyPolicyAction(): Flow<GarlaTraEvent> =
        dismissClicks(InFeedPlacement.NotificationPlacement) { presenter.dismissPlacement() }

    override val backgroundRes: Int
        get() = R.drawable.view_whatsapp_in_feed_placement_background

    override val actionTintRes: Int
        get() = designsystem.R.color.colorWhatsAppPrimaryOnly

    override val iconRes: Int?
        get() = designsystem.R.drawable.ic_whatsapp

    override val actionTextColorRes: Int
        get() = designsystem.R.color.colorWhatsAppOnPrimaryOnly

    override val actionTextRes: Int
        get() = R.string.ifp_whatsapp_button_text

    override val descriptionRes: Int
        get() = R.string.ifp_whatsapp_description

    override val imageRes: Int
        get() = designsystem.R.drawable.ic_ifp_push_notifications

    override val textColorRes: Int
        get() = designsystem.R.color.colorWhatsAppOnPrimaryContainer

    override val titleRes: Int
        get() = R.string.ifp_whatsapp_title

    override val placementType: InFeedPlacement
        get() = InFeedPlacement.NotificationPlacement

    /**
     * Sets the description and the privacy policy text as one plain string. The clickable part
     * comes from showPrivacyPolicyLink, which matches that same privacy policy string.
     */
    override fun updateDescription() {
        val descriptionText =
            itemView.context.getString(R.string.ifp_whatsapp_description)
        val privacyPolicyText = itemView.context.getString(R.string.privacy_policy)
        val description = "$descriptionText $privacyPolicyText"

        val spannableString = SpannableString(description)
        descriptionView.text = spannableString

        // The link color uses the same WhatsApp primary color as actionTintRes.
        descriptionView.setLinkTextColor(
            ContextCompat.getColor(
                itemView.context,
                designsystem.R.color.colorWhatsAppPrimaryOnly
            )
        )
    }
}

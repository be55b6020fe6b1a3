/*
 * Drives a RecyclerView of TeaserItem rows, with an optional leading header, and turns every tap
 * into a value on one of many shared flows that screens collect through the getters. submitList
 * replaces the items and decides the header. getItemViewType maps each row to a layout id that is
 * also its view type; onCreateViewHolder wires the listeners once per holder and onBindViewHolder
 * fills the rows. Listeners look up the row's position and item only when tapped, so a recycled
 * holder reports what it shows now. Article image widths come from the list captured in
 * onAttachedToRecyclerView.
 */
package teaserlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.config.TopicSettings
import app.feed.placement.GarlaTraPresenter
import app.feed.placement.GarlaTraWhatsAppViewHolder
import com.jaltevio.teaser.model.AdapterClick
import com.jaltevio.teaser.model.NotificationsHeaderClick
import com.jaltevio.teaser.model.TeaserAdapterClick
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import android.widget.TextView
import teasermodel.GarlaTraClick
import feed.InFeedPlacement
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import teaser.R
import teaser.TeaserItem

/**
 * A topic's teasers, under a notifications header when the flavor has one and the notifications
 * placement is among the in-feed placements (a list of topic sections, the home feed, places its
 * notifications card among its rows instead). Adapter positions count the header; an article index
 * counts the list's articles only. Clicks are sent in lifecycleOwner's scope. The WhatsApp card is
 * a [GarlaTraWhatsAppViewHolder]: its button sends the group link that [whatsAppGroupUrl] gives.
 */
class TeaserListAdapter(
    private val headerAdapter: TeaserHeaderAdapter,
    private val lifecycleOwner: LifecycleOwner,
    private val isNotificationsHeaderEnabled: Boolean,
    private val garlaTraRepository: TopicSettings,
    private val whatsAppGroupUrl: () -> String = { "" },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Replaced only by submitList, never changed in place.
    private var items: List<TeaserItem> = emptyList()
    // 0 or 1; every conversion from position to item subtracts it.
    private var headerCount = 0
    // Kept for its width when binding articles; until attached, articles are sized for width 0.
    private var list: RecyclerView? = null

    // Default shared flows have no replay and no buffer. A click emitted while nothing collects is
    // lost, and with collectors, emit suspends until they take it.
    private val teaserClicks = MutableSharedFlow<AdapterClick>()
    private val saveClicks = MutableSharedFlow<AdapterClick>()
    private val tagClicks = MutableSharedFlow<AdapterClick>()
    private val longClicks = MutableSharedFlow<AdapterClick>()
    private val retryClicks = MutableSharedFlow<Unit>()
    private val notificationsHeaderClicks = MutableSharedFlow<NotificationsHeaderClick>()
    private val topicClicks = MutableSharedFlow<AdapterClick>()
    // Offer taps of all four placement kinds share this flow; the getters below split it by click
    // type.
    private val placementClicks = MutableSharedFlow<GarlaTraClick>()
    private val dismissClicks = MutableSharedFlow<GarlaTraClick>()
    private val manageTopicsClicks = MutableSharedFlow<Unit>()
    private val privacyPolicyClicks = MutableSharedFlow<Unit>()
    private val noClicks = MutableSharedFlow<Any>()

    /** Each WhatsApp card's collection of its button and privacy-policy link, restarted at each bind (binding resets the link). */
    private val whatsAppCardJobs = mutableMapOf<RecyclerView.ViewHolder, Job>()

    fun teaserClicks(): Flow<AdapterClick> = teaserClicks

    fun saveClicks(): Flow<AdapterClick> = saveClicks

    fun tagClicks(): Flow<AdapterClick> = tagClicks

    fun longClicks(): Flow<AdapterClick> = longClicks

    fun retryClicks(): Flow<Unit> = retryClicks

    fun notificationsHeaderClicks(): Flow<NotificationsHeaderClick> = notificationsHeaderClicks

    /** Clicks on a home feed section's header or footer: AdapterClick.OpenTopic. */
    fun topicClicks(): Flow<AdapterClick> = topicClicks

    fun subscriptionOfferClicks(): Flow<GarlaTraClick> = placementClicks.filter { it is GarlaTraClick.SubscriptionOffer }

    fun registrationOfferClicks(): Flow<GarlaTraClick> = placementClicks.filter { it is GarlaTraClick.RegistrationOffer }

    fun notificationsClicks(): Flow<GarlaTraClick> = placementClicks.filter { it is GarlaTraClick.NotificationsOptIn }

    fun whatsAppGroupClicks(): Flow<GarlaTraClick> = placementClicks.filter { it is GarlaTraClick.WhatsAppGroup }

    fun dismissClicks(): Flow<GarlaTraClick> = dismissClicks

    /** Taps on the WhatsApp card's privacy-policy link. */
    fun privacyPolicyClicks(): Flow<Unit> = privacyPolicyClicks

    /** The rows have no gallery or share buttons: these never emit. */
    fun galleryClicks(): Flow<AdapterClick> = noClicks.filterIsInstance()

    fun shareClicks(): Flow<AdapterClick> = noClicks.filterIsInstance()

    fun manageTopicsClicks(): Flow<Unit> = manageTopicsClicks

    fun items(): List<TeaserItem> = items

    fun submitList(newItems: List<TeaserItem>) {
        items = newItems
        // Example: on a topic page with the flag on and the notifications placement configured,
        // headerCount is 1 and the first item sits at position 1. Any TopicHeader or ManageTopics
        // row, as the home feed has, forces 0.
        headerCount =
            if (isNotificationsHeaderEnabled && InFeedPlacement.NotificationPlacement in garlaTraRepository.types &&
                newItems.none { it is TeaserItem.TopicHeader || it == TeaserItem.ManageTopics }
            ) 1 else 0
        // Every row is rebound, with no change animation.
        notifyDataSetChanged()
    }

    // With a header, position 0 maps to index -1, which lies outside items, so it answers false;
    // NO_POSITION does too.
    fun isItemPosition(position: Int): Boolean = position - headerCount in items.indices

    // Throws for the header or an out-of-range position, so callers check isItemPosition first.
    fun getItemAt(position: Int): TeaserItem = items[position - headerCount]

    /** The index among the list's articles of the article at adapter position. */
    fun articleIndexOf(position: Int): Int =
        items.take(position - headerCount).count { it is TeaserItem.Article }

    /** The adapter position of the article at articleIndex, NO_POSITION when there is none. */
    fun adapterPositionOf(articleIndex: Int): Int {
        // Example: with a header and items [Header, Article, Placeholder, Article], articleIndex 1
        // is item 3 and adapter position 4, while articleIndex 2 gives NO_POSITION.
        val index = items.withIndex().filter { it.value is TeaserItem.Article }.getOrNull(articleIndex)?.index
        return if (index == null) RecyclerView.NO_POSITION else index + headerCount
    }

    fun getSpanSize(item: TeaserItem): Int = headerAdapter.spanSizeOf(item)

    override fun getItemCount(): Int = headerCount + items.size

    // Layout ids serve as view types, so onCreateViewHolder can inflate the type itself. Excluded
    // rows look like placeholders if they reach the list.
    override fun getItemViewType(position: Int): Int =
        if (!isItemPosition(position)) {
            // Outside the items, the only position is the notifications header.
            R.layout.item_teaser_notifications_header
        } else {
            when (getItemAt(position)) {
                is TeaserItem.Article -> R.layout.item_teaser_article
                is TeaserItem.Advert -> R.layout.item_teaser_advert
                TeaserItem.Placeholder, TeaserItem.Excluded -> R.layout.item_teaser_placeholder
                TeaserItem.Header -> R.layout.item_teaser_header
                is TeaserItem.TopicHeader, is TeaserItem.Footer -> R.layout.item_teaser_topic_header
                TeaserItem.Notifications, TeaserItem.Subscription, TeaserItem.Registration ->
                    R.layout.view_in_feed_placement
                TeaserItem.ManageTopics -> R.layout.item_teaser_manage_topics
                TeaserItem.WhatsApp -> WHATSAPP_CARD
            }
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        list = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // WhatsApp cards reuse the placement card layout; every other view type is itself the
        // layout to inflate.
        val row = LayoutInflater.from(parent.context)
            .inflate(if (viewType == WHATSAPP_CARD) R.layout.view_in_feed_placement else viewType, parent, false)
        // Only the WhatsApp card needs its own holder class, built with a presenter over the
        // placement settings.
        val holder = if (viewType == WHATSAPP_CARD) GarlaTraWhatsAppViewHolder(row, GarlaTraPresenter(garlaTraRepository))
        else object : RecyclerView.ViewHolder(row) {}
        // Reads the position when tapped, not when created, so the click names the row the holder
        // shows now; a holder that is no longer bound reports NO_POSITION. Positions count the
        // header, so callers that need article indices convert them with articleIndexOf.
        fun sendClick(clicks: MutableSharedFlow<AdapterClick>) = send(clicks, TeaserAdapterClick(holder.bindingAdapterPosition))
        when (viewType) {
            R.layout.item_teaser_article -> {
                row.setOnClickListener { sendClick(teaserClicks) }
                // Returning true consumes the long press, so no plain click follows it.
                row.setOnLongClickListener { sendClick(longClicks); true }
                row.findViewById<View>(R.id.teaserTag).setOnClickListener { sendClick(tagClicks) }
                row.findViewById<View>(R.id.teaserSave).setOnClickListener { sendClick(saveClicks) }
            }
            R.layout.item_teaser_placeholder ->
                row.findViewById<View>(R.id.teaserRetry).setOnClickListener { send(retryClicks, Unit) }
            R.layout.item_teaser_topic_header -> row.setOnClickListener {
                val position = holder.bindingAdapterPosition
                // A tap on a row that has since left the list sends nothing.
                when (val item = if (isItemPosition(position)) getItemAt(position) else null) {
                    is TeaserItem.TopicHeader -> send(topicClicks, AdapterClick.OpenTopic(item.key, item.name, position))
                    is TeaserItem.Footer -> send(topicClicks, AdapterClick.OpenTopic(item.key, item.name, position))
                    else -> Unit
                }
            }
            R.layout.view_in_feed_placement, WHATSAPP_CARD -> {
                // The placement is looked up when tapped. A row that is no longer a placement card
                // sends nothing, and so does a registration card when no registration placement is
                // configured.
                row.findViewById<View>(R.id.btnAction).setOnClickListener {
                    placementOf(holder)?.let { send(placementClicks, it.offerClick()) }
                }
                row.findViewById<View>(R.id.ivClose).setOnClickListener {
                    placementOf(holder)?.let { send(dismissClicks, GarlaTraClick.Dismiss(it)) }
                }
            }
            R.layout.item_teaser_manage_topics -> row.setOnClickListener { send(manageTopicsClicks, Unit) }
            R.layout.item_teaser_notifications_header -> {
                // Fires on every change of the switch's state, whether by touch or by code.
                row.findViewById<CompoundButton>(R.id.teaserNotificationsSwitch).setOnCheckedChangeListener { _, isChecked ->
                    send(notificationsHeaderClicks, NotificationsHeaderClick.Toggle(isChecked))
                }
                row.findViewById<View>(R.id.teaserNotificationsSettings).setOnClickListener {
                    send(notificationsHeaderClicks, NotificationsHeaderClick.OpenSettings)
                }
            }
        }
        return holder
    }

    private fun <T> send(clicks: MutableSharedFlow<T>, click: T) {
        // Each click emits in its own coroutine, so a listener never waits on slow collectors, and
        // pending emits end when the owner's scope is cancelled.
        lifecycleOwner.lifecycleScope.launch { clicks.emit(click) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header binds nothing: its listeners were set when its holder was created, and its
        // switch keeps its own state.
        if (!isItemPosition(position)) return
        val row = holder.itemView
        when (val item = getItemAt(position)) {
            is TeaserItem.Article -> headerAdapter.bindArticle(row, item.article, list?.width ?: 0)
            is TeaserItem.Advert -> (item.adView.adView as? View)?.let { adView ->
                (adView.parent as? ViewGroup)?.removeView(adView)
                (row as ViewGroup).removeAllViews()
                // A view can have only one parent, so by here the ad view has left any earlier row
                // and this row is empty, leaving the ad as its only child.
                row.addView(adView)
            }
            is TeaserItem.TopicHeader -> (row as TextView).text = item.name
            is TeaserItem.Footer -> (row as TextView).text = row.context.getString(R.string.home_feed_section_more, item.name)
            // A rebound card first cancels the collection it ran for its earlier item, so its
            // clicks are not sent twice. The group link is read when tapped.
            TeaserItem.WhatsApp -> (holder as GarlaTraWhatsAppViewHolder).let { card ->
                whatsAppCardJobs.remove(card)?.cancel()
                card.bind(item, position, emptyList())
                whatsAppCardJobs[card] = lifecycleOwner.lifecycleScope.launch {
                    // Button clicks are collected in a child coroutine so both streams run at
                    // once; cancelling the card's job stops both.
                    launch { card.getWhatsAppButtonClick().collect { placementClicks.emit(GarlaTraClick.WhatsAppGroup(whatsAppGroupUrl())) } }
                    card.getPrivacyPolicyClick().collect { privacyPolicyClicks.emit(Unit) }
                }
            }
            TeaserItem.Notifications, TeaserItem.Subscription, TeaserItem.Registration -> {
                // getValue throws for an item missing from the map; all three placement rows are
                // in it.
                val (title, action) = placementTexts.getValue(item)
                row.findViewById<TextView>(R.id.lblTitle).setText(title)
                row.findViewById<TextView>(R.id.btnAction).setText(action)
            }
            TeaserItem.Placeholder, TeaserItem.Header, TeaserItem.Excluded, TeaserItem.ManageTopics -> Unit
        }
    }

    /**
     * A Bundle payload with "payload_comments_count" updates only the article's comment count.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // When several Bundles were merged into one bind, the last one with the key wins.
        val count = payloads.filterIsInstance<Bundle>().lastOrNull { it.containsKey("payload_comments_count") }
        val item = if (isItemPosition(position)) getItemAt(position) else null
        // Example: a Bundle holding payload_comments_count 12 on an article row updates only the
        // comment view. No such payload, or a row that is not an article, gets a full bind.
        if (count != null && item is TeaserItem.Article) {
            headerAdapter.bindCommentCount(holder.itemView, item.article, count.getInt("payload_comments_count"))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun placementOf(holder: RecyclerView.ViewHolder): InFeedPlacement? {
        val position = holder.bindingAdapterPosition
        return when (if (isItemPosition(position)) getItemAt(position) else null) {
            TeaserItem.Notifications -> InFeedPlacement.NotificationPlacement
            TeaserItem.Subscription -> InFeedPlacement.SubscriptionPlacement
            // A registration placement is a class, so the configured instance is taken from the
            // settings; it is null when none is configured.
            TeaserItem.Registration -> garlaTraRepository.types.firstOrNull { it is InFeedPlacement.RegistrationPlacement }
            TeaserItem.WhatsApp -> InFeedPlacement.WhatsAppPlacement
            else -> null
        }
    }

    // Each placement maps to the click the screen acts on; the WhatsApp link is read at tap time.
    private fun InFeedPlacement.offerClick(): GarlaTraClick =
        when (this) {
            InFeedPlacement.NotificationPlacement -> GarlaTraClick.NotificationsOptIn(true)
            InFeedPlacement.SubscriptionPlacement -> GarlaTraClick.SubscriptionOffer(SubscriptionTrigger.MEN_EDIT)
            is InFeedPlacement.RegistrationPlacement -> GarlaTraClick.RegistrationOffer(SsoEventOrigin.GarlaTra(Trigger.Teaser))
            InFeedPlacement.WhatsAppPlacement -> GarlaTraClick.WhatsAppGroup(whatsAppGroupUrl())
        }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Emptying a recycled ad row frees the ad view so another row can take it.
        if (holder.itemViewType == R.layout.item_teaser_advert) {
            (holder.itemView as ViewGroup).removeAllViews()
        }
    }

    // App resource ids are never as small as 1, so WHATSAPP_CARD cannot clash with the layout ids
    // used as the other view types.
    private companion object {
        /** The WhatsApp card's view type: the placement card's layout, bound by its own holder. */
        const val WHATSAPP_CARD = 1

        /** Each placement card's title and button text. */
        val placementTexts = mapOf(
            TeaserItem.Notifications to (R.string.home_feed_placement_notifications to R.string.home_feed_placement_notifications_action),
            TeaserItem.Subscription to (R.string.home_feed_placement_subscription to R.string.home_feed_placement_subscription_action),
            TeaserItem.Registration to (R.string.home_feed_placement_registration to R.string.home_feed_placement_registration_action),
        )
    }
}

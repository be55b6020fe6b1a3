/*
 * Base holder for an in-feed placement card. Subclasses supply the placement type, presenter and
 * resource ids, and may override the colours and action icon. bind styles the card, then sets the
 * title, action text, image and description from those resources; the image also depends on the
 * presenter's placement state. A throttled dismiss-click flow runs a caller action, marks the
 * placement viewed and emits a Dismissed event, while unbind dismisses the placement through the
 * presenter.
 */
package app.garlatra

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import design.R as DesignR
import flowutils.throttleFirst
import holder.TeaserViewHolder
import images.PlacementImages
import items.InFeedPlacementEvent
import items.TeaserItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import feed.InFeedPlacement
import teaser.R
import viewevents.clicks

abstract class BaseTeaserGarlaTraViewHolder(view: View, private val presenter: GarlaTraPresenter) :
    TeaserViewHolder(view) {

    private val container: ConstraintLayout = itemView.findViewById(R.id.clGarlaTra)
    private val title: AppCompatTextView = itemView.findViewById(R.id.lblTitle)
    protected val descriptionView: AppCompatTextView = itemView.findViewById(R.id.lblDescription)
    protected val actionButton: MaterialButton = itemView.findViewById(R.id.btnAction)
    private val dismissIcon: AppCompatImageView = itemView.findViewById(R.id.ivClose)
    private val icon: AppCompatImageView = itemView.findViewById(R.id.ivIcon)

    /**
     * Flow of the dismiss clicks that returns the event which contains the [InFeedPlacement] type.
     */
    fun getDismissClick(type: InFeedPlacement, action: () -> Unit): Flow<InFeedPlacementEvent> =
        throttleFirst(dismissIcon.clicks(), 1000L).map {
            // The order is the caller's action, then marking viewed, then the event.
            // bindingAdapterPosition is read at click time and is RecyclerView.NO_POSITION if the
            // holder is no longer bound.
            action()
            placementPresenter.markViewed(type)
            InFeedPlacementEvent.Dismissed(itemView, bindingAdapterPosition, type)
        }

    /**
     * Reads the open properties below, so subclass overrides take effect, and runs on every bind
     * so a recycled holder is restyled.
     */
    private fun applyStyling() {
        container.background = ContextCompat.getDrawable(itemView.context, backgroundRes)

        // Title and description share one text colour; the action button gets its own text colour
        // and background tint.
        val textStyleColor = ContextCompat.getColor(itemView.context, textColor)
        title.setTextColor(textStyleColor)
        descriptionView.setTextColor(textStyleColor)
        actionButton.setTextColor(ContextCompat.getColor(itemView.context, actionTextColor))
        actionButton.backgroundTintList = ContextCompat.getColorStateList(itemView.context, actionTint)
        // With a null iconRes nothing is set here, so the button keeps whatever compound drawables
        // it already has.
        iconRes?.let {
            val drawable = ContextCompat.getDrawable(itemView.context, it)
            actionButton.compoundDrawablePadding = itemView.context.resources.getDimensionPixelSize(DesignR.dimen.viewMarginSmall)
            // Relative start puts the icon before the label: on the left in left-to-right layouts,
            // on the right in right-to-left ones.
            actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    open val backgroundRes: Int
        @DrawableRes
        get() = R.drawable.view_in_feed_placement_background

    open val actionTint: Int
        @ColorRes
        get() = DesignR.color.colorPrimaryOnly

    open val iconRes: Int?
        @DrawableRes
        get() = null

    open val textColor: Int
        @ColorRes
        get() = DesignR.color.colorOnBackground

    open val actionTextColor: Int
        @ColorRes
        get() = DesignR.color.colorOnPrimaryOnly

    abstract val placementType: InFeedPlacement

    abstract val titleRes: Int

    abstract val descriptionRes: Int

    abstract val actionTextRes: Int

    abstract val imageRes: Int

    abstract val placementPresenter: GarlaTraPresenter

    /**
     * Content comes only from the subclass's resource ids and presenter state; item, position and
     * payloads are not read.
     */
    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) {
        applyStyling()
        title.text = itemView.context.resources.getString(titleRes)
        actionButton.text = itemView.context.resources.getString(actionTextRes)
        icon.setImageDrawable(PlacementImages.load(itemView.context, imageRes, placementPresenter.getPlacementState()))
        updateDescription()
    }

    /**
     * Open so a subclass can replace the fixed string, for example with text built at runtime.
     */
    open fun updateDescription() {
        descriptionView.text = itemView.context.resources.getString(descriptionRes)
    }

    override fun unbind() {
        super.unbind()
        // Each unbind deselects this placement type through the presenter, after the base holder's
        // own cleanup.
        placementPresenter.dismiss(placementType)
    }

    companion object
}

/*
 * Maps one set of colour names onto another. The base's actionTint, actionTextColor and textColor
 * now read the Res properties, and the Res defaults read the base's own values through super.
 * placementPresenter returns the presenter passed in.
 */
package app.garlatra

import android.view.View
import androidx.annotation.ColorRes
import events.GarlaTraEvent
import feed.InFeedPlacement
import kotlinx.coroutines.flow.Flow

/**
 * The teaser placement card under the names the feed's placement holders use: [presenter], the
 * colour resources ending in Res and [dismissClicks].
 */
abstract class GarlaTraViewHolder(view: View, open val presenter: GarlaTraPresenter) :
    BaseTeaserGarlaTraViewHolder(view, presenter) {

    override val placementPresenter: GarlaTraPresenter
        get() = presenter

    /**
     * A subclass overriding a Res property changes what the base reads, because the overrides
     * below route through it; without an override the base value passes through unchanged.
     */
    open val actionTintRes: Int
        @ColorRes
        get() = super.actionTint

    open val actionTextColorRes: Int
        @ColorRes
        get() = super.actionTextColor

    open val textColorRes: Int
        @ColorRes
        get() = super.textColor

    override val actionTint: Int
        get() = actionTintRes

    override val actionTextColor: Int
        get() = actionTextColorRes

    override val textColor: Int
        get() = textColorRes

    /**
     * Passes the placement type and action straight to the base getDismissClick.
     */
    fun dismissClicks(type: InFeedPlacement, action: () -> Unit): Flow<GarlaTraEvent> = getDismissClick(type, action)
}

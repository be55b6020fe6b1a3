package images

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import subscription.SubscriptionPlan

/**
 * The image of an in-feed placement card, loaded on each bind with the current plan.
 */
object PlacementImages {

    /**
     * The card's [imageRes] drawable; the [plan] picks no other image.
     */
    fun load(context: Context, @DrawableRes imageRes: Int, plan: SubscriptionPlan): Drawable? =
        ContextCompat.getDrawable(context, imageRes)
}

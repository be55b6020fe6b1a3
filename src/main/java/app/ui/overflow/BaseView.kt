/*
 * Base for vertical LinearLayout rows that show an article image. Subclasses supply the Glide
 * transformations, the placeholders for a given size and corner style, and the binding of the
 * caption and credit text views. This class itself only sets the orientation.
 */
package app.ui.overflow

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.Bitmap
import app.placeholder.PlaceholderProvider
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import corners.CornersType

/**
 * A vertical article row that shows an image: its transformations, its placeholders and its
 * credit line.
 */
abstract class BaseView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    LinearLayout(context, attrs, defStyle) {

    init {
        // Set in init, so every subclass lays out its children top to bottom from the start.
        orientation = VERTICAL
    }

    /**
     * The center-crop Glide transformation that subclasses provide for this row's images.
     */
    abstract val centerCropTransformation: BitmapTransformation
    abstract val defaultPlaceholder: Drawable?

    abstract fun createCornersTransformation(cornersType: CornersType): Transformation<Bitmap>

    /**
     * Gets the image's width and height together with the corner style the image is drawn with.
     */
    abstract fun createPlaceholder(imageWidth: Int, imageHeight: Int, cornersType: CornersType): Drawable?

    abstract fun bindImageCredits(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCreditString: String?
    )

    /**
     * Applies the placeholder from placeholderProvider to view. The provider itself may be null.
     */
    abstract fun applyPlaceholder(placeholderProvider: PlaceholderProvider?, view: View)
}

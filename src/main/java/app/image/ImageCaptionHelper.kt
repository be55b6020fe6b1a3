/*
 * Sets up how images and their caption and credit labels are shown. The corner transformations and
 * the CenterCrop are built once per instance, from one corner radius taken from a dimension
 * resource. Both placeholder methods return null until setPlaceholderProvider has stored a
 * provider. setCaption and setCredit each fill one label when their text is non-empty; when it is
 * empty, they hide that label and pad the other label on all sides.
 */
package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import corners.CornersType
import design.R.attr as Attrs
import design.R.dimen as Dimens
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import placeholder.PlaceholderProvider
import article.R.string as AppStrings

class ImageCaptionHelper(
    private val context: Context,
    private val tag: String,
) {

    /**
     * Stays null until setPlaceholderProvider is called; while it is null, getPlaceholder and
     * createPlaceholder return null.
     */
    private var placeholderProvider: PlaceholderProvider? = null

    /**
     * The corner radius in whole pixels, read once at construction and used for both rounded
     * transformations and for createPlaceholder.
     */
    private val cornerRadius: Int
        = context.resources.getDimensionPixelSize(Dimens.imageCornerRadius)

    /**
     * allCorners rounds every corner and topCorners only the top two; zeroCorners has radius 0, so
     * it leaves corners square.
     */
    private val allCorners: RoundedCornersTransformation
        = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
    private val topCorners: RoundedCornersTransformation
        = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)
    private val zeroCorners: RoundedCornersTransformation
        = RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)

    /**
     * A single CenterCrop instance that every caller of this helper shares.
     */
    val viewState: CenterCrop
        = CenterCrop()

    // Any corners type other than top or all gets square corners.
    fun cornersFor(cornersType: CornersType): RoundedCornersTransformation
        = when (cornersType) {
            is CornersType.Top  -> topCorners
            is CornersType.All  -> allCorners
            else -> zeroCorners
        }

    fun getPlaceholder(): Drawable?
        = placeholderProvider?.getPlaceholder(context.resources, context.theme)

    fun createPlaceholder(
        imageWidth: Int,
        imageHeight: Int,
        cornersType: CornersType,
    ): Drawable? {
        // Passes the same cornerRadius as the transformations, so the placeholder's corners match
        // the image's corners for the same cornersType.
        return placeholderProvider?.createPlaceholder(
            context,
            tag,
            imageWidth,
            imageHeight,
            Attrs.colorSurfaceVariant,
            cornersType,
            cornerRadius,
            true
        )
    }

    private fun setCaptionPadding(
        lblImageContentCaption: TextView?,
        viewMargin: Int,
    ) = lblImageContentCaption?.setPadding(viewMargin, viewMargin, viewMargin, viewMargin)

    /**
     * An empty or null caption hides the caption label and pads the credit label instead; a
     * non-empty caption needs a non-null caption label, because the !! throws otherwise.
     */
    fun setCaption(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCaptionString: String?,
    ) {
        if (imageCaptionString.isNullOrEmpty())  {
            lblImageContentCaption?.visibility = View.GONE
            val viewMargin: Int = context.resources.getDimensionPixelSize(Dimens.viewMargin)
            lblImageContentCredit?.setPadding(viewMargin, viewMargin, viewMargin, viewMargin)
        }
        else
            lblImageContentCaption!!.text = imageCaptionString
    }

    /**
     * Mirrors setCaption: an empty credit hides the credit label and pads the caption label with
     * viewMargin on all four sides.
     */
    fun setCredit(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCreditString: String?
    ) {
        if (imageCreditString.isNullOrEmpty()) {
            lblImageContentCredit?.visibility = View.GONE
            setCaptionPadding(
                lblImageContentCaption,
                context.resources.getDimensionPixelSize(Dimens.viewMargin)
            )
        }
        else {
            // The credit text is inserted into the formatted string resource, not shown as it is.
            val imageCredit = context.resources.getString(
                AppStrings.article_detail_credit,
                imageCreditString
            )
            lblImageContentCredit!!.text = imageCredit
        }
    }

    /**
     * Passing null clears the stored provider, and nothing is attached.
     */
    fun setPlaceholderProvider(
        placeholderProvider: PlaceholderProvider?,
        view: View,
    ) {
        this.placeholderProvider = placeholderProvider
        placeholderProvider?.attach(tag, view)
    }
}

/*
 * load passes a url to Glide and uses one placeholder for both loading and failure. The
 * placeholder methods return a flat colour, taken from the placeholderColor resource or from a
 * colour attribute.
 */
package images

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import corners.CornersType
import placeholder.PlaceholderProvider
import theming.ThemeUtils

/**
 * Loads article images into their views through Glide, with a plain colour placeholder while an
 * image loads and in place of a missing one.
 */
class ImageLoader : PlaceholderProvider {

    /** A missing url shows the placeholder and loads nothing. */
    fun load(url: String?, view: ImageView, placeholder: Drawable?) {
        if (url.isNullOrEmpty()) {
            // Clearing cancels any load still running for this view, so a recycled row does not
            // later show an old image.
            Glide.with(view).clear(view)
            view.setImageDrawable(placeholder)
        } else {
            Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
        }
    }

    override fun getPlaceholder(resources: Resources, theme: Resources.Theme): Drawable? =
        ColorDrawable(resources.getColor(design.R.color.placeholderColor, theme))

    /**
     * Only colorAttr is used; tag, size, corners and keepRatio do not change the drawable.
     */
    override fun createPlaceholder(
        context: Context,
        tag: String,
        width: Int,
        height: Int,
        colorAttr: Int,
        cornersType: CornersType,
        cornerRadius: Int,
        keepRatio: Boolean
    ): Drawable? = ColorDrawable(ThemeUtils.resolveColor(context, colorAttr))

    override fun attach(tag: String, view: View) = Unit
}

/*
 * Contract for placeholder drawables: one resolved from resources and a theme, and others built
 * for one image from a size, a colour attribute and a corner shape, then tied to a view by tag.
 */
package placeholder

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.AttrRes
import corners.CornersType

/**
 * Gives the drawables shown while an image loads or when it is missing.
 */
interface PlaceholderProvider {
    /**
     * Nullable, so callers must cope with having no placeholder at all.
     */
    fun getPlaceholder(resources: Resources, theme: Resources.Theme): Drawable?

    fun createPlaceholder(
        context: Context,
        tag: String,
        width: Int,
        height: Int,
        @AttrRes colorAttr: Int,
        cornersType: CornersType,
        cornerRadius: Int,
        keepRatio: Boolean
    ): Drawable?

    fun attach(tag: String, view: View)
}

/*
 * Resolves colors from the theme of a given context, so the same attribute can give different
 * colors per theme.
 */
package theming

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Reads theme attributes of a view's context.
 */
object ThemeUtils {
    @ColorInt
    fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // When the attribute points to a color resource, that resource is loaded; otherwise data
        // already holds the inline color value.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}

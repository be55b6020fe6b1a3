/*
 * Reads a theme attribute as a colour value.
 */
package extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The color the context's theme gives the attribute, references followed.
 */
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    // Passing true follows references, so data holds the final colour rather than a resource id.
    context.theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

/*
 * color reads a colour resource through ContextCompat, and tint wraps that single colour in a
 * ColorStateList used for every state.
 */
package extensions

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The colour as a tint list. */
fun Context.tint(@ColorRes id: Int): ColorStateList = ColorStateList.valueOf(color(id))

/*
 * Declares a lookup of a Typeface by name that may return null.
 */
package app.config

import android.graphics.Typeface

interface FontProvider {
    fun loadTypeface(name: String): Typeface?
}

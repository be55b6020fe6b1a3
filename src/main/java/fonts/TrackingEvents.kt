/*
 * typeface always returns the platform's default bold typeface.
 */
package fonts

import android.graphics.Typeface

/**
 * The typefaces of the article's lead block: author names are set in the bold one.
 */
class TrackingEvents {
    fun typeface(): Typeface = Typeface.DEFAULT_BOLD
}

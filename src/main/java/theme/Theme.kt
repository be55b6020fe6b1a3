package theme

import androidx.annotation.StyleRes

/**
 * A style a view's drawables are resolved against, so their theme attributes take its values
 * rather than the host context's.
 */
data class Theme(@StyleRes val resId: Int)

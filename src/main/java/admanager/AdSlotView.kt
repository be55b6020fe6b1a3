package admanager

import android.view.View

/**
 * The Ad Manager banner view an ad request fills: a view group that is paused, resumed and
 * destroyed together with the teaser row that shows it.
 */
interface AdSlotView {
    fun removeAllViews()
    fun addView(child: View)
    fun pause()
    fun resume()
    fun destroy()
    fun isAttachedToWindow(): Boolean
}

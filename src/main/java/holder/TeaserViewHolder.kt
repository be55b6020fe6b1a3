/*
 * Subclasses must implement bind. unbind is empty by default, so overriding it is optional.
 */
package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import items.TeaserItem

/**
 * A holder of the teaser list: bound to an item at a position, unbound when it is recycled.
 */
abstract class TeaserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: TeaserItem, position: Int, payloads: List<Any>)

    open fun unbind() {}
}

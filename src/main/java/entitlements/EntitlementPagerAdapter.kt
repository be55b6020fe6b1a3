/*
 * Shows a fixed list of EntitlementItems, one page each, so the page count is the list's size.
 * Each page inflates item_entitlement, and binding sets the card's resource ids straight on its
 * views.
 */
package entitlements

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import resources.R

/** The subscription sheet's benefit cards, one page each: icon, title and subtitle. */
class EntitlementPagerAdapter(private val items: List<EntitlementItem>) :
    RecyclerView.Adapter<EntitlementPagerAdapter.Holder>() {

    /**
     * Looks up the three views once per inflated page, so binding only sets resources on them.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivEntitlementIcon)
        val title: TextView = view.findViewById(R.id.tvEntitlementTitle)
        val subtitle: TextView = view.findViewById(R.id.tvEntitlementSubtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_entitlement, parent, false))

    /**
     * RecyclerView only asks for positions below getItemCount, so position indexes items directly.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.title.setText(item.title)
        holder.subtitle.setText(item.subtitle)
    }

    override fun getItemCount() = items.size
}

/*
 * RecyclerView asks for a holder per visible page and binds it by position. items is read as
 * given, and the item count follows its size.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.auth.R
import models.ValueProposition

/**
 * The value proposition pages of the auth entry carousel, each inflated from itemLayout (an icon,
 * a title and a subtitle).
 */
class ValueItemAdapter(
    private val items: List<ValueProposition>,
    @LayoutRes private val itemLayout: Int
) : RecyclerView.Adapter<ValueItemAdapter.ValueHolder>() {

    /**
     * Views are looked up once per holder, so itemLayout must contain these three ids, or a null
     * lookup makes the non-null property throw.
     */
    class ValueHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivValueIcon)
        val title: TextView = view.findViewById(R.id.tvValueTitle)
        val subtitle: TextView = view.findViewById(R.id.tvValueSubtitle)
    }

    /**
     * Not attached, because RecyclerView adds the view itself; parent supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ValueHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: ValueHolder, position: Int) {
        val item = items[position]
        // item.icon is used as a drawable resource id.
        holder.icon.setImageResource(item.icon)
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
    }

    override fun getItemCount() = items.size
}

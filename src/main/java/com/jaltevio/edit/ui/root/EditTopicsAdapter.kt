/*
 * Serves both edit pages. It keeps its own copy of the list, which submit replaces and move
 * reorders in place during a drag, so rows move before the store catches up.
 */
package com.jaltevio.edit.ui.root

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.Topic
import com.jaltevio.edit.R

/**
 * The topics of an edit-topics page, each a row of [layout] showing its name; a tap on the row's
 * [clickTarget] hands the row's topic to [onClick].
 */
class EditTopicsAdapter(
    @LayoutRes private val layout: Int,
    @IdRes private val clickTarget: Int,
    private val onClick: (Topic) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var topics: List<Topic> = emptyList()

    /** Rows are drawn again only when the topics or their order changed. */
    fun submit(newTopics: List<Topic>) {
        // Compares only the ids in order: after a drop, the store's new order matches the rows
        // already moved here, so no full redraw runs.
        val changed = newTopics.map { it.id } != topics.map { it.id }
        topics = newTopics
        if (changed) notifyDataSetChanged()
    }

    /** Moves a row while it is dragged, ahead of the store. */
    fun move(from: Int, to: Int) {
        // Removes the row, then inserts it at the target: moving 0 to 2 in [A, B, C] gives [B, C,
        // A].
        topics = topics.toMutableList().apply { add(to, removeAt(from)) }
        notifyItemMoved(from, to)
    }

    override fun getItemCount(): Int = topics.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val holder = object : RecyclerView.ViewHolder(row) {}
        row.findViewById<View>(clickTarget).setOnClickListener {
            // Reads the position at click time, not bind time, so a moved row hands over its
            // current topic; getOrNull drops a click on a row whose position is NO_POSITION (-1).
            topics.getOrNull(holder.bindingAdapterPosition)?.let(onClick)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Always uses tvEditTopicName, so both row layouts must contain it.
        holder.itemView.findViewById<TextView>(R.id.tvEditTopicName).text = topics[position].name
    }
}

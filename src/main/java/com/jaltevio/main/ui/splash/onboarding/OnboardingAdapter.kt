/*
 * A fixed-list RecyclerView adapter that inflates item_onboarding once per item. It fills each
 * page's background, title and description from that item.
 */
package com.jaltevio.main.ui.splash.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.main.R
import model.OnboardingItem

/**
 * The onboarding pages, one full page per item. No Lottie player is in the build, so the page's
 * animation (item.animationRes) is not played: an empty ImageView holds its place.
 */
class OnboardingAdapter(
    private val items: List<OnboardingItem>
) : RecyclerView.Adapter<OnboardingAdapter.PageHolder>() {

    /**
     * The two text views are looked up once per holder, so binding does not search the view tree
     * again.
     */
    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val description: TextView = view.findViewById(R.id.tvDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = items[position]
        // A background resource id of 0 clears the page's background instead of setting one.
        holder.itemView.setBackgroundResource(item.backgroundRes)
        holder.title.text = item.title
        holder.description.text = item.description
    }

    /**
     * The list is fixed at construction and there is no update method, so showing other items
     * needs a new adapter.
     */
    override fun getItemCount() = items.size
}

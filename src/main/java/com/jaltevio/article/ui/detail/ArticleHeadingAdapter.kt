package com.jaltevio.article.ui.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * The article page's list until the article's content rows join it: the heading and the lead
 * text. It has no rows to insert ads at and no Teads or Taboola rows.
 */
class ArticleHeadingAdapter(article: ArticleUi) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val texts = listOfNotNull(article.heading, article.leadText)

    override fun getItemCount(): Int = texts.size

    override fun getItemViewType(position: Int): Int =
        if (position == 0) R.layout.item_article_heading else R.layout.item_article_lead

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = texts[position]
    }

    fun setContents(contents: List<Content>, isArticleLocked: Boolean, displayPrimaryTagPlacement: Boolean) = Unit
    fun clear() = Unit
    fun stopTeads() = Unit
    fun resetContents() = Unit
    fun refreshTopItem() = Unit
    fun refreshBottomItem() = Unit
    fun addTaboolaItemIfNeeded() = Unit
    fun getTopContent(): Content? = null
    fun getPreviousContent(): Content? = null
    fun getNextContent(): Content? = null
    fun getTopInsertPosition(): Int = -1
    fun getMiddleInsertPosition(): Int = -1
    fun getBottomInsertPosition(): Int = -1
}

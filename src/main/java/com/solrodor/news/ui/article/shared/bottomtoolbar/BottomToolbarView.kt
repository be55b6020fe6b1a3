/*
 * Builds the article's bottom toolbar as a horizontal row of equal-width buttons and merges their
 * clicks into one stream of item ids. ToolbarItemFactory.createItems makes the items in a fixed
 * order: share, bookmarks, comments, text resize. setItems turns each item into a child button and
 * records that button's click stream. The factory's visibility and bookmark-state helpers find
 * buttons by child index, so they rely on that same order. getClicks merges the recorded streams,
 * so it should be called after setItems.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.NonNull
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.elevation.ElevationOverlayProvider
import com.solrodor.getreading.R
import io.reactivex.Observable
import styling.StyleDrawableLoader
import theming.DrawableLoader
import toolbarbutton.ToolbarButtonView
import uimode.ThemeHelper
import viewclicks.clicks

class BottomToolbarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * The lazy defers reading the dimension until the first item's layout params are built.
     */
    private val itemHeightLazy = lazy { resources.getDimensionPixelSize(R.dimen.article_bottom_toolbar_height) }
    private val itemHeight get() = itemHeightLazy.value
    /**
     * There is one click stream per child view, in the same order as the children.
     */
    private val clicks = mutableListOf<Observable<Int>>()

    init {
        orientation = LinearLayout.HORIZONTAL
        // In night mode the background is the theme surface colour with an elevation overlay,
        // using the viewMargin dimension as the elevation.
        if (ThemeHelper.isNightMode(context)) {
            setBackgroundColor(
                    ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(resources.getDimensionPixelSize(R.dimen.viewMargin).toFloat())
            )
        }
    }

    class ToolbarItem(val id: Int, val label: CharSequence?, val contentDescription: CharSequence, val tooltip: CharSequence, val drawable: Drawable)

    private fun addItem(item: ToolbarItem, articleStyle: String) {
        val itemView = createItemView(item, articleStyle)
        /**
         * Each click is mapped to the item's id, so subscribers can tell the buttons apart by id
         * alone.
         */
        clicks.add(itemView.clicks().map { item.id })
        addView(itemView, createItemLayoutParams())
    }

    private fun createItemLayoutParams(): LayoutParams {
        // A width of 0 with weight 1 splits the row equally. For example, four visible buttons
        // each get a quarter of the width.
        return LayoutParams(0, itemHeight).apply {
            weight = 1f
        }
    }

    private fun createItemView(item: ToolbarItem, articleStyle: String): ToolbarButtonView {
        return ToolbarButtonView(context, null).apply {
            id = item.id
            // The label must be non-null here, even though ToolbarItem allows null.
            setLabel(item.label!!)
            setIcon(item.drawable, articleStyle)
            contentDescription = item.contentDescription
            TooltipCompat.setTooltipText(this, item.tooltip)
        }
    }

    object ToolbarItemFactory {
        private fun createItem(context: Context, @IdRes id: Int, @StringRes title: Int, @StringRes contentDescription: Int, @StringRes tooltip: Int, @DrawableRes icon: Int, articleStyle: String): ToolbarItem {
            // StyleDrawableLoader picks the tint for articleStyle and passes it, with the icon id,
            // to createDrawable to build the Drawable.
            return StyleDrawableLoader(articleStyle)
                    .load(context, icon, ::createDrawable)
                    .let { createItemWithDrawable(context, id, title, contentDescription, tooltip, it) }
        }

        private fun createItemWithDrawable(context: Context, @IdRes id: Int, @StringRes title: Int, @StringRes contentDescription: Int, @StringRes tooltip: Int, drawable: Drawable?): ToolbarItem {
            return ToolbarItem(id,
                    context.getString(title),
                    context.getString(contentDescription),
                    context.getString(tooltip), drawable!!)
        }

        private fun createDrawable(@NonNull context: Context, @DrawableRes drawableId: Int, @ColorInt tintColor: Int): Drawable = DrawableLoader.load(context, drawableId, tintColor)

        /**
         * The bookmark icon switches on the activated state, so setBookmarkActivated can change it
         * without rebuilding the item. The switch fades in over the long animation time and out
         * over the short one.
         */
        private fun createBookmarkDrawable(context: Context, articleStyle: String): StateListDrawable {
            val styleDrawableLoader = StyleDrawableLoader(articleStyle)
            val selectedDrawable = styleDrawableLoader.load(context, R.drawable.ic_bottom_toolbar_bookmarked) { drawableContext, drawableId, tintColor ->
                DrawableLoader.load(drawableContext, drawableId, tintColor)
            }
            val unselectedDrawable = styleDrawableLoader.load(context, R.drawable.ic_bottom_toolbar_unbookmarked) { drawableContext, drawableId, tintColor ->
                DrawableLoader.load(drawableContext, drawableId, tintColor)
            }
            return StateListDrawable().apply {
                setEnterFadeDuration(context.resources.getInteger(android.R.integer.config_longAnimTime))
                setExitFadeDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime))
                // StateListDrawable uses the first state that matches. The activated entry comes
                // first, and the negated entry covers every other case.
                addState(intArrayOf(android.R.attr.state_activated), selectedDrawable)
                addState(intArrayOf(-android.R.attr.state_activated), unselectedDrawable)
            }
        }

        /**
         * The order of this list fixes the child indices: 0 share, 1 bookmarks, 2 comments, 3 text
         * resize. The bookmark item skips createItem because its drawable is already the state
         * list.
         */
        fun createItems(context: Context, articleStyle: String): List<ToolbarItem> {
            return listOf(
                    createItem(context, R.id.article_detail_bottom_toolbar_share,
                            R.string.article_bottom_toolbar_share_text,
                            R.string.article_bottom_toolbar_share_content_desc,
                            R.string.article_bottom_toolbar_share_tooltip,
                            R.drawable.ic_bottom_toolbar_share, articleStyle),
                    createItemWithDrawable(context, R.id.article_detail_bottom_toolbar_bookmarks,
                            R.string.article_bottom_toolbar_bookmarks_text,
                            R.string.article_bottom_toolbar_bookmarks_content_desc,
                            R.string.article_bottom_toolbar_bookmarks_tooltip,
                            createBookmarkDrawable(context, articleStyle)),
                    createItem(context, R.id.article_detail_bottom_toolbar_comments,
                            R.string.article_bottom_toolbar_comments_text,
                            R.string.article_bottom_toolbar_comments_content_desc,
                            R.string.article_bottom_toolbar_comments_tooltip,
                            R.drawable.ic_bottom_toolbar_comment, articleStyle),
                    createItem(context, R.id.article_detail_bottom_toolbar_text_resize,
                            R.string.article_bottom_toolbar_text_resize_text,
                            R.string.article_bottom_toolbar_text_resize_content_desc,
                            R.string.article_bottom_toolbar_text_resize_tooltip,
                            R.drawable.ic_bottom_toolbar_text_resize, articleStyle)
            )
        }

        /**
         * Index 1 is correct only when the list from createItems was passed to setItems unchanged.
         * GONE removes the button from layout, so the remaining weighted buttons widen to fill the
         * row.
         */
        fun setBookmarkVisible(bottomToolbar: BottomToolbarView, visible: Boolean) {
            bottomToolbar.getChildAt(1).visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setCommentsVisible(bottomToolbar: BottomToolbarView, visible: Boolean) {
            // Index 2 is the comments button in createItems order.
            bottomToolbar.getChildAt(2).visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setBookmarkActivated(bottomToolbar: BottomToolbarView, activated: Boolean) {
            bottomToolbar.getChildAt(1).isActivated = activated
        }
    }

    fun setItems(items: List<ToolbarItem>, articleStyle: String) {
        // Clearing the streams together with the views keeps the two lists aligned, and repeated
        // calls don't pile up old click streams.
        clicks.clear()
        removeAllViews()
        items.forEach { addItem(it, articleStyle) }
    }

    /**
     * Merges the streams recorded by the last setItems. Subscribe after the items are set.
     */
    fun getClicks(): Observable<Int> {
        return Observable.merge(clicks)
    }
}

/*
 * Supplies one fragment per handle position to a ViewPager2, with the count taken from the handle.
 */
package com.jaltevio.article.ui.wrapper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.article.ui.detail.ArticleDetailFragment

/**
 * The reader's pages: an article detail page for each article position of the handle; an ad
 * position gets an empty page, since no ad page is in the app.
 */
class ArticlePagerAdapter(
    val articleListHandle: ArticleListHandle,
    private val referrer: String,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The count includes ad positions.
     */
    override fun getItemCount(): Int = articleListHandle.getCount()

    /**
     * A null article gives a bare Fragment; with no getItemId override, pages are kept by
     * position.
     */
    override fun createFragment(position: Int): Fragment =
        articleListHandle.getArticle(position)?.let { ArticleDetailFragment.newInstance(it, null, referrer) } ?: Fragment()
}

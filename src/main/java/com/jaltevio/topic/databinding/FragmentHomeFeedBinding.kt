/*
 * Each view is looked up by id once, when bind constructs the binding, and the binding then holds
 * it for the fragment. A nested binding finds the masthead's views inside the app bar, and the
 * other views come from the root layout. Every field is non-null, so a missing id fails at bind
 * time.
 */
package com.jaltevio.topic.databinding

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.topic.R

/**
 * Binds fragment_home_feed: the masthead (view_home_feed_header), the feed's list under pull to
 * refresh, and the loading/error view.
 */
class FragmentHomeFeedBinding private constructor(private val rootView: CoordinatorLayout) : ViewBinding {
    /**
     * Kotlin checks each findViewById result against the non-null type. A layout lacking one of
     * these ids therefore throws NullPointerException while the binding is constructed.
     */
    val homeHeader = ViewHomeFeedHeaderBinding(rootView.findViewById(R.id.homeHeader))
    val homeTeaserList: RecyclerView = rootView.findViewById(R.id.homeTeaserList)
    val swipeToRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh)
    val nsvHomeFeedErrorView: NestedScrollView = rootView.findViewById(R.id.nsvHomeFeedErrorView)
    val emptyView: GeneralErrorView = rootView.findViewById(R.id.emptyView)

    override fun getRoot(): CoordinatorLayout = rootView

    /** The masthead's views. */
    class ViewHomeFeedHeaderBinding(val appbarHomeFeed: AppBarLayout) {
        /**
         * The lookup searches only within the app bar, so these ids must sit under homeHeader.
         */
        val topicsSpinner: Spinner = appbarHomeFeed.findViewById(R.id.topicsSpinner)
        val homeLogoImageView: ImageView = appbarHomeFeed.findViewById(R.id.homeLogoImageView)
        val mastheadDateSsoTextView: TextView = appbarHomeFeed.findViewById(R.id.mastheadDateSsoTextView)
        val homeTabletToolbar: View = appbarHomeFeed.findViewById(R.id.homeTabletToolbar)
        val homeSsoCircleImageView: ImageView = appbarHomeFeed.findViewById(R.id.homeSsoCircleImageView)
        val homeToolbarContainer: View = appbarHomeFeed.findViewById(R.id.homeToolbarContainer)
    }

    companion object {
        /**
         * bind throws ClassCastException unless rootView is a CoordinatorLayout.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentHomeFeedBinding = FragmentHomeFeedBinding(rootView as CoordinatorLayout)
    }
}

/*
 * Holds direct references to the views of dialog_subscription so the sheet does not have to search
 * for them again. bind does every lookup once, at construction, under the given root. Header and
 * ErrorLayout search only under their own roots.
 */
package com.jaltevio.subscription.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jaltevio.subscription.R
import com.jaltevio.subscription.ui.view.SubscriptionView

/** View binding of dialog_subscription, with bindings for its header and its error pane. */
class DialogSubscriptionBinding private constructor(private val rootView: View) : ViewBinding {
    val viewExpandedTop: View = rootView.findViewById(R.id.viewExpandedTop)
    val ivExpand: ImageView = rootView.findViewById(R.id.ivExpand)
    val header = Header(rootView.findViewById(R.id.subscriptionHeader))
    val subscriptionView: SubscriptionView = rootView.findViewById(R.id.subscriptionView)
    val groupOfferings: View = rootView.findViewById(R.id.groupOfferings)
    val errorLayout = ErrorLayout(rootView.findViewById(R.id.subscriptionErrorLayout))
    val vpEntitlements: ViewPager2 = rootView.findViewById(R.id.vpEntitlements)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val scrollView: ScrollView = rootView.findViewById(R.id.subscriptionScrollView)

    /**
     * The same view that was passed to bind, returned unchanged.
     */
    override fun getRoot(): View = rootView

    /**
     * Its lookups run once, when it is constructed, and search only under root.
     */
    class Header(val root: View) {
        val ivBackArrow: ImageView = root.findViewById(R.id.ivBackArrow)
        val ivClose: ImageView = root.findViewById(R.id.ivClose)
        val background: View = root.findViewById(R.id.subscriptionHeaderBackground)
    }

    class ErrorLayout(val root: View) {
        val message: TextView = root.findViewById(R.id.subscriptionErrorMessage)
        val button: Button = root.findViewById(R.id.subscriptionErrorButton)
    }

    /**
     * The constructor is private, so bind is the only way to make one; JvmStatic lets Java call it
     * on the class.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = DialogSubscriptionBinding(view)
    }
}

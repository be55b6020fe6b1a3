/*
 * Lays out an offer line and a subscribe button vertically. The button and reset reach
 * SubscriptionViewModel through the enclosing fragment, and bindOffers picks the offer text.
 */
package com.jaltevio.subscription.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModelProvider
import com.jaltevio.domain.util.SubscriptionTrigger
import resources.R

/**
 * The subscription sheet's offer: what the subscription gives and its subscribe button, which asks
 * the sheet's purchase view model to buy it.
 */
class SubscriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var trigger = SubscriptionTrigger.NOT_SET
    private val offer = TextView(context)
    private val subscribe = Button(context).apply { setText(R.string.subscription_subscribe) }

    /**
     * Looked up on every read from the fragment that holds this view, so it can only be read while
     * the view sits under a fragment; the provider returns that fragment's same instance each
     * time.
     */
    private val viewModel: SubscriptionViewModel
        get() = ViewModelProvider(findFragment<Fragment>())[SubscriptionViewModel::class.java]

    init {
        orientation = VERTICAL
        addView(offer)
        addView(subscribe)
        // The view model is looked up at click time, not in init, because the view has no fragment
        // while it is being constructed.
        subscribe.setOnClickListener { viewModel.purchase() }
    }

    fun setTrigger(trigger: SubscriptionTrigger) {
        this.trigger = trigger
    }

    /** Offers the subscription, ad-free when its benefits include that. */
    fun bindOffers(adFree: Boolean) {
        // Only the offer text changes; the button stays as it is.
        offer.setText(if (adFree) R.string.subscription_offer_ad_free else R.string.subscription_offer)
    }

    fun reset() {
        // Follows the same lookup rule as the click, so it needs the view attached under a
        // fragment.
        viewModel.reset()
    }
}

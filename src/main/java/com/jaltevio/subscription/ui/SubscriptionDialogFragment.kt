/*
 * A bottom dialog for buying a subscription: it shows a looping carousel of entitlements, the
 * purchase offers, and an error screen when a purchase fails. It collects two view-model flows
 * while the view is at least STARTED. Value-proposition states rebuild the pager, the offers and
 * the tab indicators. Subscription states either navigate on success or swap the offerings for the
 * error layout. A main-looper handler re-posts the advance runnable on every page selection, so
 * the carousel keeps cycling every five seconds.
 */
package com.jaltevio.subscription.ui

import app.analytics.SubscriptionTracker
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.get
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.subscription.R
import com.jaltevio.subscription.databinding.DialogSubscriptionBinding
import com.jaltevio.subscription.ui.view.SubscriptionUiState
import com.jaltevio.subscription.ui.view.SubscriptionViewModel
import com.revenuecat.purchases.PurchasesError
import app.deeplink.DeepLink
import entitlements.EntitlementItem
import entitlements.EntitlementPagerAdapter
import errors.message
import extensions.color
import extensions.hide
import extensions.show
import extensions.tint
import viewbinding.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.reader.navigation.navigateToDeepLink
import tracking.track

class SubscriptionDialogFragment : BaseDialogFragment(R.layout.dialog_subscription) {

    override fun getContentView() = binding.root

    /**
     * The inverse of showExpandedState: header and expanded-top views trade visibility, and the
     * expand icon is shown only when expanded.
     */
    override fun showCollapsedState() {
        binding.viewExpandedTop.hide()
        binding.header.root.show()
        binding.ivExpand.hide()
    }

    override fun showExpandedState() {
        binding.viewExpandedTop.show()
        binding.header.root.hide()
        binding.ivExpand.show()
    }

    @Inject
    lateinit var analyticsTracker: SubscriptionTracker

    private val binding by viewBinding(DialogSubscriptionBinding::bind)
    private val valuePropositionsViewModel by viewModels<SubscriptionValuePropositionsViewModel>()
    private val subscriptionViewModel by viewModels<SubscriptionViewModel>()
    private val args by navArgs<SubscriptionDialogFragmentArgs>()
    /**
     * Holds the latest value-propositions state so advancePage knows how many pages exist; it
     * starts empty until the first emission.
     */
    private var uiState = UiState()
    /**
     * Bound to the main looper, so the posted runnable can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoAdvanceRunnable = Runnable {
        advancePage()
    }

    init {
        track(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Clears the subscription view's state when the dialog is cancelled, as the success path
        // and the error button also do.
        binding.subscriptionView.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.apply {
            ivBackArrow.hide()
            ivClose.show()
            ivClose.setOnClickListener { dismiss() }
        }

        with(binding.subscriptionView) {
            setTrigger(args.trigger)
        }

        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on return, so no UI updates reach a stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                valuePropositionsViewModel.state.collect { uiState ->
                    onStateChange(uiState)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscriptionViewModel.viewState.collect { subsState ->
                    onSubscriptionViewStateChanges(subsState)
                }
            }
        }

        binding.ivExpand.setOnClickListener { dismiss() }

        // Fires once per view creation with the trigger passed in the navigation arguments.
        analyticsTracker.onUpsellTapped(args.trigger.toAnalyticsTrigger())
        binding.groupOfferings.show()
        // Child 0 of a ViewPager2 is its internal RecyclerView; the safe cast makes this a no-op
        // if it is not.
        disableNestedScrolling()
    }

    private fun onSubscriptionViewStateChanges(subsState: SubscriptionUiState) {
        // Success leaves the dialog, Error shows the error layout and, only when an error object
        // is present, its details. Any other status restores the offerings.
        when (val status = subsState.status) {
            is SubscriptionUiState.Status.Success -> {
                navigateAndDismiss()
            }

            is SubscriptionUiState.Status.Error -> {
                binding.groupOfferings.hide()
                binding.errorLayout.root.show()
                status.error?.also { showError(it) }
            }

            else -> {
                binding.groupOfferings.show()
                binding.errorLayout.root.hide()
            }
        }
    }

    private fun onStateChange(state: UiState) {
        // The page to open is the entitlement whose trigger matches the one this dialog was opened
        // with.
        val index = findTriggerIndex(state.items, args.trigger.value)
        uiState = state
        binding.subscriptionView.bindOffers(
            valuePropositionsViewModel.containsAdFree(state.items)
        )
        binding.vpEntitlements.apply {
            adapter = EntitlementPagerAdapter(state.items)
            clipChildren = false
            clipToPadding = false
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

            // Restart the auto-advance timer whenever a page is selected
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Removing before posting keeps a single pending advance, so a manual swipe
                    // restarts the five-second countdown. Because advancePage sets currentItem,
                    // each automatic move lands here again and schedules the next one.
                    handler.removeCallbacks(autoAdvanceRunnable)
                    handler.postDelayed(autoAdvanceRunnable, AUTO_ADVANCE_INTERVAL)
                }
            })

            currentItem = index
        }
        // The tab strip only mirrors page indicators; tabs get no text or icons.
        TabLayoutMediator(binding.tabLayout, binding.vpEntitlements) { _, _ -> }.attach()
    }

    private fun advancePage() {
        // Wraps to the start. With 3 items lastIndex is 2: page 1 goes to 2, page 2 goes to 0.
        // With no items lastIndex is -1, so the result is 0.
        val nextPage = if (binding.vpEntitlements.currentItem < uiState.items.lastIndex) {
            binding.vpEntitlements.currentItem + 1
        } else {
            0
        }

        binding.vpEntitlements.currentItem = nextPage
    }

    private fun disableNestedScrolling() {
        (binding.vpEntitlements[0] as? RecyclerView)?.isNestedScrollingEnabled = false
    }

    private fun findTriggerIndex(items: List<EntitlementItem>, key: String): Int {
        val index = items.indexOfFirst { item -> item.trigger == key }

        // A miss (-1) and a match at 0 both give 0, so the pager never gets a negative index. A
        // match at 2 gives 2.
        return if (index > 0) index else 0
    }

    private fun showError(error: PurchasesError) {
        val header = binding.header

        with(header) {
            // The header takes the plain background colour and the close icon is re-tinted to stay
            // visible against it.
            background.setBackgroundColor(requireContext().color(R.color.colorBackground))
        }

        with(header.ivClose) {
            ImageViewCompat.setImageTintList(
                this,
                requireContext().tint(R.color.colorOnBackground)
            )
        }

        val errorModel = error.code.message(resources)
        with(binding.errorLayout) {
            // Sized to the screen height minus the header height so the error fills the space
            // below the header.
            root.layoutParams.height =
                resources.displayMetrics.heightPixels - header.root.layoutParams.height
            message.text = errorModel.message
            button.setOnClickListener {
                binding.subscriptionView.reset()
                dismiss()
            }
        }

        // Scrolls back to the top so the error message is in view.
        binding.scrollView.scrollTo(0, 0)
    }

    private fun navigateAndDismiss() {
        // Resets the subscription view before navigating to the success destination, then closes
        // the dialog.
        binding.subscriptionView.reset()
        findNavController().navigateToDeepLink(DeepLink.SubscriptionSuccess)
        dismiss()
    }

    companion object {
        /**
         * Milliseconds between automatic page advances.
         */
        private const val AUTO_ADVANCE_INTERVAL = 5000L
    }
}

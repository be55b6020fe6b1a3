/*
 * Custom layout for one subscription package, with a title, a description, a purchase button and
 * an optional offer line. XML attributes set the initial texts and offer visibility at inflation.
 * Assigning purchasePackage then replaces them with the package's description and price, plus an
 * offer price for annual packages with a free trial. Button clicks go to the callback passed to
 * setOnPurchaseClick, and setEnabled also switches the button.
 */
package com.jaltevio.subscription.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import databinding.SubscriptionPackageBinding
import formatting.formatPrice
import offers.OfferTextFormatter
import resources.R.string as StringResources
import resources.R.styleable as StyleableResources
import views.bindVisibility
import views.show

class SubscriptionPackageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Each assignment, including null, reruns the update and redraws. Null changes no text,
     * because the update does nothing without a package.
     */
    var purchasePackage: Package? = null
        set(value) {
            field = value
            updatePackageDetails()
            invalidate()
        }

    private val binding = SubscriptionPackageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A missing string attribute falls back to empty text. showOffer defaults to false, which
     * hides the offer line until a package reveals it.
     */
    init {
        val ta = context.theme.obtainStyledAttributes(attrs, StyleableResources.SubscriptionPackageView, 0, 0)
        try {
            with(binding) {
                val titleString = ta.getString(StyleableResources.SubscriptionPackageView_titleText) ?: ""
                txtPackageTitle.text = titleString
                val descriptionString = ta.getString(StyleableResources.SubscriptionPackageView_descriptionText) ?: ""
                txtPackageDescription.text = descriptionString
                val buttonTextString = ta.getString(StyleableResources.SubscriptionPackageView_buttonText) ?: ""
                btnPurchasePackage.text = buttonTextString
                val showOffer = ta.getBoolean(StyleableResources.SubscriptionPackageView_showOffer, false)
                tvOffer.bindVisibility { showOffer }
                val offerText = ta.getString(StyleableResources.SubscriptionPackageView_offerText) ?: ""
                tvOffer.text = offerText
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            ta.recycle()
        }
    }

    /**
     * Shows and fills the offer line whenever the formatter returns text, but returns that text
     * only when there is a free trial. In every other case it returns null. If the formatter
     * returns nothing, the offer line keeps its XML state.
     */
    private fun formatOfferText(subscriptionPackage: Package): String? {
        subscriptionPackage.product.subscriptionOptions?.let { subscriptionOption ->
            OfferTextFormatter().format(context, subscriptionOption)?.let { str ->
                binding.tvOffer.show()
                binding.tvOffer.text = str

                // the offer text is only returned when the options include a free trial
                if (subscriptionOption.freeTrial != null) {
                    return str
                }
            }
        }
        return null
    }

    private fun updatePackageDetails() {
        purchasePackage?.let {
            // Called first because it may reveal the offer line; its result chooses the annual
            // button wording below.
            val offerText = formatOfferText(it)
            binding.txtPackageDescription.text = it.product.description
            // Package types other than monthly and annual keep the XML title and button text,
            // though the description has already been replaced.
            when (it.packageType) {
                PackageType.MONTHLY -> {
                    binding.apply {
                        txtPackageTitle.text = context.getString(StringResources.subscription_monthly_text)
                        btnPurchasePackage.text =
                            String.format(
                                context.getString(StringResources.subscription_monthly),
                                it.product.price.formatted
                            )
                    }
                }
                PackageType.ANNUAL -> {
                    binding.apply {
                        txtPackageTitle.text = context.getString(StringResources.subscription_yearly_text)
                        // Non-empty offer text fills the offer template with
                        // formatPrice(offerText) and then the full price. Null or empty text uses
                        // the plain annual template with the price alone.
                        btnPurchasePackage.text = if (!offerText.isNullOrEmpty())
                            String.format(
                                context.getString(StringResources.subscription_annual_with_offer),
                                formatPrice(offerText),
                                it.product.price.formatted
                            )
                        else
                            String.format(
                                context.getString(StringResources.subscription_annual),
                                it.product.price.formatted
                            )
                    }
                }
                else -> return
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null still sets a listener that does nothing, so the
     * button remains clickable.
     */
    fun setOnPurchaseClick(click: (() -> Unit)?) {
        binding.btnPurchasePackage.setOnClickListener { click?.invoke() }
    }

    /**
     * Keeps the purchase button's enabled state in step with this view's.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.btnPurchasePackage.isEnabled = enabled
    }
}

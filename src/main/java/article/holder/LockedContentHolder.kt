/*
 * Renders the locked-content card, either a paywall or a premium-article lock. bindContent takes
 * the lock type from LockedContent, then bindLockType reads the paywall type once from the
 * controller. That pair picks the button visibility and the title, description, caption and info
 * texts. For paywalls, a reset time is also fetched asynchronously. Buttons emit sign-in or
 * subscribe actions into the click sink, and onResume reports the current paywall type each time
 * the holder resumes.
 */
package article.holder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import access.AccessType
import app.config.PaywallController
import views.hide
import views.show
import com.google.android.material.button.MaterialButton
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.article.fragment.adapter.content.LockedContent.LockType
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.launch
import article.R.string as AppStrings
import article.R.drawable as ResourceDrawables
import article.R.id as ResourceIds
import logging.Logger

internal class LockedContentHolder(
    view: View,
    private val paywallRepository: PaywallController,
    private val lifecycleScope: LifecycleCoroutineScope
) : ArticleViewHolder(view) {

    private val logoView = itemView.findViewById<AppCompatImageView>(ResourceIds.ivLogo)
    private val descriptionView =
        itemView.findViewById<TextView>(ResourceIds.tvDescription)
    private val resetInfoView =
        itemView.findViewById<TextView>(ResourceIds.tvResetInfo)
    private val titleView = itemView.findViewById<TextView>(ResourceIds.tvTitle)
    private val registerSignInButton =
        itemView.findViewById<MaterialButton>(ResourceIds.btnRegSignIn)
    private val subscriptionSignInButton =
        itemView.findViewById<MaterialButton>(ResourceIds.btnSubSignIn)
    private val subscribeButton =
        itemView.findViewById<MaterialButton>(ResourceIds.btnSubscribe)
    private val infoView = itemView.findViewById<TextView>(ResourceIds.tvInfo)
    private val captionView = itemView.findViewById<TextView>(ResourceIds.tvCaption)

    /**
     * Builds the reset message and bolds its tail, which assumes the formatted string ends with
     * termResetTime. For a 20-character message ending in a 5-character time, characters 15 to 20
     * are bold. A null time leaves the view as it was.
     */
    private fun showResetInfo(termResetTime: String?) {
        if (termResetTime != null) {
            val resetMessage = itemView.context.getString(
                AppStrings.paywall_content_reset_info, termResetTime
            )
            val boldStartIndex = resetMessage.length - termResetTime.length
            val spannable = SpannableStringBuilder(resetMessage).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    boldStartIndex, this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            resetInfoView.text = spannable
            resetInfoView.show()
        }
    }

    private fun bindLockType(lockType: LockType) {
        // Read once, so every text and visibility choice below uses the same paywall type.
        val paywallType = paywallRepository.type
        applyVisibility(lockType, paywallType)

        logoView.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                ResourceDrawables.ic_app_logo_no_background
            )
        )

        descriptionView.text = getDescriptionText(
            lockType,
            paywallType
        )

        titleView.text = getTitleText(lockType, paywallType)

        captionView.text = getCaptionText(lockType, paywallType)

        infoView?.text = getInfoText(paywallType)

        bindResetTime(lockType)

        // Listeners are set on every bind, and each one replaces the previous listener.
        subscribeButton?.setOnClickListener { emitSubscribe() }
        registerSignInButton?.setOnClickListener { emitSignIn() }
        subscriptionSignInButton?.setOnClickListener { emitSignIn() }
    }

    private fun bindResetTime(lockType: LockType) {
        // Only paywall locks show a reset time. The fetch runs in the lifecycle scope, and any
        // failure is logged and leaves the reset info unchanged.
        if (lockType == LockType.PAYWALL)
            lifecycleScope.launch {
                runCatching {
                    paywallRepository.getPaywallMessage()
                }.onSuccess {
                    showResetInfo(it)
                }.onFailure {
                    Logger.error(it)
                }
            }
    }

    private fun getCaptionText(
        lockType: LockType,
        paywallType: AccessType
    ): String {
        // A subscription paywall or any premium article gets the subscription caption.
        // Registration, combined and none paywalls get the registration caption.
        val str = if (paywallType == AccessType.SubscriptionType || lockType == LockType.PREMIUM_ARTICLE) {
            AppStrings.paywall_content_subscription_caption
        } else {
            AppStrings.paywall_content_registration_caption
        }
        return itemView.context.getString(str)
    }

    private fun getDescriptionText(
        lockType: LockType, paywallType: AccessType
    ): String = if (lockType == LockType.PAYWALL) {
        val str = if (paywallType == AccessType.RegistrationType) {
            AppStrings.paywall_content_registration_description
        } else {
            AppStrings.paywall_content_subscription_description
        }

        itemView.context.getString(str, paywallRepository.getPaywallPriority(paywallType))
    } else {
        itemView.context.getString(AppStrings.premium_article_content_description)
    }

    private fun getInfoText(paywallType: AccessType): String {
        return if (paywallType == AccessType.RegistrationType) {
            itemView.context.getString(AppStrings.paywall_content_registration_info)
        } else {
            // Passes the subscription priority minus the registration priority to the format, so
            // 10 and 3 give 7. Every type but RegistrationType, including NoneType, takes this
            // branch.
            val scans = paywallRepository.getPaywallPriority(AccessType.SubscriptionType) -
                    paywallRepository.getPaywallPriority(AccessType.RegistrationType)
            itemView.context.getString(AppStrings.paywall_content_subscription_info, scans)
        }
    }

    private fun getTitleText(
        lockType: LockType,
        paywallType: AccessType
    ): String {
        // Follows the same split as the description: a registration or subscription title for
        // paywalls, and the premium title otherwise.
        val str = if (lockType == LockType.PAYWALL) {
            if (paywallType == AccessType.RegistrationType) {
                AppStrings.paywall_content_registration_title
            } else {
                AppStrings.paywall_content_subscription_title
            }
        } else {
            AppStrings.premium_article_content_title
        }
        return itemView.context.getString(str)
    }

    private fun emitSignIn() {
        // Both sign-in buttons share this action, tagged with the paywall origin.
        clicks.onNext(ArticleDetailAction.SignInAction(SsoEventOrigin.Paywall))
    }

    private fun emitSubscribe() {
        // Subscribing from this card carries the unlimited-articles trigger.
        clicks.onNext(ArticleDetailAction.SubscribeAction(SubscriptionTrigger.UNLIMITED_ARTICLES))
    }

    private fun applyVisibility(
        lockType: LockType, paywallType: AccessType
    ) {
        // Branches are tried in order, so any non-paywall lock shows only the subscribe button
        // whatever the paywall type. Each other branch except NoneType sets all four views, so a
        // recycled holder keeps no visibility from an earlier bind. NoneType, or a type matching
        // no branch, leaves the views as they were.
        when {
            lockType != LockType.PAYWALL -> {
                registerSignInButton.hide()
                subscriptionSignInButton.hide()
                infoView.hide()
                subscribeButton.show()
            }

            // Matched with is, so any instance of this type counts, while the other branches
            // compare by equality.
            paywallType is AccessType.SubscriptionRegistrationType -> {
                registerSignInButton.hide()
                subscriptionSignInButton.show()
                subscribeButton.show()
                infoView.show()
            }
            paywallType == AccessType.RegistrationType -> {
                subscriptionSignInButton.hide()
                subscribeButton.hide()
                registerSignInButton.show()
                infoView.show()
            }
            paywallType == AccessType.SubscriptionType -> {
                registerSignInButton.hide()
                subscriptionSignInButton.hide()
                infoView.hide()
                subscribeButton.show()
            }
            paywallType == AccessType.NoneType -> {
                return
            }
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Throws ClassCastException if this holder is bound to content other than LockedContent.
        bindLockType((content as LockedContent).lockType)
    }

    override fun onResume() {
        // Reports the paywall type as read now, which may differ from the one used at the last
        // bind.
        clicks.onNext(ArticleDetailAction.PaywallTypeShown(paywallRepository.type))
    }
}

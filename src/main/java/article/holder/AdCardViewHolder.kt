/*
 * Shows an ad inside a card in the article list, with an optional title and a subscribe button. On
 * each bind, the ad controller and its view come from the shared content cache. The view is moved
 * into the card only when it is not already the card's last child. The holder's lifecycle hooks
 * resume and pause the controller, and the button emits an ad-free subscribe action.
 */
package article.holder

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import article.R.id as ResourceIds
import ads.AdError

internal class AdCardViewHolder(
    itemView: View, showTitle: Boolean,
    private val subscriptionEnabled: Boolean
) : ArticleViewHolder(itemView) {

    private var adController: AdError? = null
    private val adCard: CardView = itemView.findViewById(ResourceIds.mcvAdView)
    private val subscribeButton: View = itemView.findViewById(ResourceIds.btnSubscription)

    companion object {
        // A view can have only one parent, so it is taken out of any earlier parent before it is
        // added. The card is cleared first, so it holds just this ad view.
        private fun attachView(adCard: ViewGroup, bindView: View) {
            if (adCard.childCount > 0) {
                adCard.removeAllViews()
            }
            (bindView.parent as? ViewGroup)?.removeView(bindView)
            adCard.addView(bindView)
        }
    }

    init {
        itemView.findViewById<View>(ResourceIds.tvAdTitle).run {
            visibility = if (showTitle) View.VISIBLE else View.GONE
        }
        bindSubscribeClick()
    }

    private fun loadAd(content: Content): View {
        // Throws if the cache yields null for this content, after adController has already been
        // set to null.
        return adapterContentCache.get<AdError>(3, content)
            .also { adController = it }!!
            .getView()
    }

    private fun bindSubscribeClick() {
        subscribeButton.setOnClickListener {
            clicks.onNext(ArticleDetailAction.SubscribeAction(SubscriptionTrigger.AD_FREE))
        }
    }

    private fun isAdAttached(otherAdView: View?): Boolean {
        if (otherAdView == null) return false

        // This is -1 when the card is empty, and that case yields false.
        val numberOfChildren = adCard.childCount - 1
        return numberOfChildren.takeIf { it >= 0 }?.let {
            val viewIndex = adCard.getChildAt(it)
            viewIndex == otherAdView
        } ?: false
    }

    private fun setSubscriptionVisible(subscriptionEnabled: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space in the layout when subscriptions are
        // off.
        subscribeButton.visibility = if (subscriptionEnabled) View.VISIBLE else View.INVISIBLE
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val adView = loadAd(content)

        setSubscriptionVisible(subscriptionEnabled)

        // Rebinding with the view already in place returns early, so the ad is neither re-added
        // nor resumed again.
        if (isAdAttached(adView)) return

        attachView(adCard, adView)
        adController?.resume()
    }

    override fun onResume() {
        adController?.resume()
    }

    override fun onPause() {
        adController?.pause()
    }
}

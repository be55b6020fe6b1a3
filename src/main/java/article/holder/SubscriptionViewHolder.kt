/*
 * Shows a subscribe button whose visibility follows the flag passed at construction and emits a
 * subscribe action with the ad-free trigger when the button is tapped. The listener is set once,
 * in init; each bind only updates visibility.
 */
package article.holder

import android.annotation.SuppressLint
import android.view.View
import article.R.id as ResourceIds
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger

class SubscriptionViewHolder(
    view: View,
    private val subscriptionEnabled: Boolean,
) : ArticleViewHolder(view) {

    /**
     * Looked up once; the layout must contain btnSubscription for this non-null property to hold.
     */
    private val subscribeButton: View = itemView.findViewById(ResourceIds.btnSubscription)

    init {
        bindClick()
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        subscribeButton.setButtonVisible(subscriptionEnabled)
    }

    private fun View.setButtonVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space in the layout when it is disabled.
        visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    @SuppressLint("CheckResult")
    private fun bindClick() {
        subscribeButton.setOnClickListener { it.onSubscribeClick() }
    }

    private fun View.onSubscribeClick() {
        clicks.onNext(ArticleDetailAction.SubscribeAction(SubscriptionTrigger.AD_FREE))
    }
}

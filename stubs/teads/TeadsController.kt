/*
 * createTeadsAdvert reads only the container's context and flTeads, and adds one more placeholder
 * row to flTeads on every call.
 */
package teads

import ads.TeadsAdvert
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.arkivanov.mvikotlin.core.rx.Observer as EventSink

/**
 * Stands in for the app's controller of Teads in-article video ads (the Teads SDK is not served):
 * it places the ad slot after the article's second item and fills it with a plain placeholder;
 * no ad is fetched, so releasing it frees nothing.
 */
class TeadsController {
    fun getTeadsConfig(articleUi: ArticleUi): TeadsConfig = TeadsConfig(afterItem = 1)

    fun createTeadsAdvert(
        container: ViewGroup,
        flTeads: FrameLayout,
        topContainer: View?,
        isTablet: Boolean,
        isFullWidth: Boolean,
        clicks: EventSink<ArticleDetailAction>
    ): TeadsAdvert {
        flTeads.addView(TextView(container.context).apply { text = PLACEHOLDER })
        return TeadsAdvert(container)
    }

    fun release() = Unit

    private companion object {
        const val PLACEHOLDER = "Teads in-article ad"
    }
}

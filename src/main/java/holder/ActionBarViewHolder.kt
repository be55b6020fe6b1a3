/*
 * Each button's visibility is fixed once in init from the constructor flags. Presses go out
 * through clicks as ArticleDetailActions, and each bind reads the saved state from
 * ShareRepository.
 */
package holder

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import article.R
import article.holder.ArticleViewHolder
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import kotlinx.coroutines.launch
import share.ShareRepository

/**
 * The action bar under the lead: save (for a signed-in subscriber of a premium article), share
 * (unless the article is locked), text size and listen (with the text-to-speech entitlement).
 * Save shows whether the article is saved; a press asks the page to save or remove it.
 */
class ActionBarViewHolder(
    view: View,
    private val saveEnabled: Boolean,
    private val shareRepository: ShareRepository,
    shareEnabled: Boolean,
    isTablet: Boolean,
    ttsEnabled: Boolean,
    private val lifecycleScope: LifecycleCoroutineScope
) : ArticleViewHolder(view) {

    private val saveButton: View = view.findViewById(R.id.btnActionSave)
    private val shareButton: View = view.findViewById(R.id.btnActionShare)
    private val listenButton: View = view.findViewById(R.id.btnActionListen)

    init {
        saveButton.visibility = if (saveEnabled) View.VISIBLE else View.GONE
        shareButton.visibility = if (shareEnabled) View.VISIBLE else View.GONE
        listenButton.visibility = if (ttsEnabled) View.VISIBLE else View.GONE
        shareButton.setOnClickListener {
            // The strings are read from the pressed view's resources at press time, so they follow
            // the current configuration.
            val resources = it.resources
            clicks.onNext(
                ArticleDetailAction.ShareAction(
                    resources.getString(R.string.share_article_title),
                    resources.getString(R.string.share_id_type)
                )
            )
        }
        view.findViewById<View>(R.id.btnActionTextSize).setOnClickListener {
            clicks.onNext(ArticleDetailAction.Settings)
        }
        saveButton.setOnClickListener {
            // Carries isActivated, the saved state as of the last bind, so the page can tell a
            // save from a remove.
            clicks.onNext(ArticleDetailAction.SaveClick(saveButton.isActivated))
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // isSaved runs in a coroutine of lifecycleScope, so the button shows the stored state only
        // once that call returns. The launch is tied to the lifecycle and is cancelled with it.
        lifecycleScope.launch { saveButton.isActivated = shareRepository.isSaved(articleUi.id) }
    }
}

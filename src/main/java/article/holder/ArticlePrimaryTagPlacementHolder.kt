/*
 * Shows a card that offers to add the holder's tag as a topic. The title, description and icon are
 * set right away, while the action button's state comes later from a coroutine. bindContent turns
 * the tag into a label through topicRepository, looks up the topic by that label in
 * lifecycleScope, and passes the result to updateButton through isTopicSelected. A failed lookup
 * is only logged. The click callback and its animation are wired only when the button shows the
 * "add" state.
 */
package article.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.config.TopicRepository
import article.R
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import kotlinx.coroutines.launch
import logging.Logger
import app.auth.LoginRepository
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import theme.Theme
import ui.R as UiR
import extensions.animateClick
import extensions.themedDrawable

class ArticlePrimaryTagPlacementHolder(
    itemView: View,
    private val theme: Theme,
    private val tag: Tag,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val topicRepository: TopicRepository,
    private val loginRepository: LoginRepository,
    private val onClick: () -> Unit,
) : ArticleViewHolder(itemView) {

    private val titleView = itemView.findViewById<AppCompatTextView>(R.id.lblTitle)
    private val descriptionView = itemView.findViewById<AppCompatTextView>(R.id.lblDescription)
    private val actionButton = itemView.findViewById<MaterialButton>(R.id.btnAction)
    private val iconView = itemView.findViewById<AppCompatImageView>(R.id.ivIcon)

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content,
    ) {
        // The topic lookup is keyed by this derived label, not by the Tag object.
        val tagLabel = topicRepository.getTagLabel(tag)
        // The lookup is asynchronous, so the button can change after the text and icon are set.
        // Until it does, the button keeps whatever state it had from an earlier bind.
        lifecycleScope.launch {
            // runCatching turns a thrown exception into a failure result. On failure the button is
            // left as it was.
            runCatching { topicRepository.getTopic(topicKey = tagLabel) }
                .onSuccess { updateButton(isSelected = isTopicSelected(it)) }
                .onFailure(Logger.Companion::log)
        }

        titleView.text = itemView.context.getString(
            R.string.article_primary_tag_placement_title,
            tag.name,
        )
        descriptionView.text = itemView.context.getString(
            R.string.article_primary_tag_placement_description,
        )
        iconView.setImageDrawable(
            themedDrawable(
                itemView.context,
                UiR.drawable.ic_article_primary_tag_placement,
                theme,
            ),
        )
    }

    /**
     * A signed-out user always counts as unselected, and so does a missing (null) topic. For
     * example, signed in with a null topic gives false, so the button shows "add".
     */
    private fun isTopicSelected(topic: Topic?): Boolean =
        loginRepository.isSignedIn() && topic?.isSelected == true

    private fun updateButton(isSelected: Boolean) {
        actionButton.icon = ContextCompat.getDrawable(
            itemView.context,
            if (isSelected) {
                UiR.drawable.ic_small_check
            } else {
                UiR.drawable.ic_small_add
            },
        )
        actionButton.text = itemView.context.getString(
            if (isSelected) {
                R.string.article_primary_tag_placement_added_button_text
            } else {
                R.string.article_primary_tag_placement_add_button_text
            },
        )

        // In the selected state clickability is turned off, but the listener from an earlier
        // unselected state is not removed.
        if (isSelected) {
            actionButton.isClickable = false
        } else {
            actionButton.isClickable = true
            // Each unselected update replaces the previous listener, so repeated binds do not
            // stack callbacks.
            actionButton.setOnClickListener {
                onClick()
                // This animates the whole item view, not only the button.
                itemView.animateClick(500L)
            }
        }
    }
}

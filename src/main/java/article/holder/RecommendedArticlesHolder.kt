/*
 * Builds a list of recommended article titles as child views inside a container, and hides the
 * whole block when there are none. bindContent only accepts RecommendedArticlesContent and
 * rebuilds only when the content differs from what is stored. onResume rebuilds from the same
 * content, and onRecycle clears the content and rebuilds, which hides the block.
 */
package article.holder

import android.view.LayoutInflater
import app.analytics.ArticleSource
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.RecommendedArticlesContent
import extensions.animateClick
import extensions.setVisibleIf
import databinding.RecommendedArticleItemBinding
import databinding.RecommendedArticlesBinding

class RecommendedArticlesHolder(
    private val binding: RecommendedArticlesBinding,
    private val onArticleClick: (url: String, articleId: String, source: String) -> Unit,
) : ArticleViewHolder(binding.root) {

    private var content: RecommendedArticlesContent? = null

    private fun renderArticles() {
        // Clearing first stops repeated renders from adding duplicate rows.
        binding.articleContainer.removeAllViews()
        content?.articles?.forEach { article ->
            val childBinding = RecommendedArticleItemBinding.inflate(layoutInflater)
            binding.articleContainer.addView(childBinding.root)
            childBinding.root.setOnClickListener {
                // Every click reports the same fixed source value, along with the article's url
                // and id as a string.
                onArticleClick(article.url, article.id.toString(), ArticleSource.FELIZ.value)
                childBinding.root.animateClick(500L)
            }
            childBinding.title.text = article.title
        }
        // With no children, for example after onRecycle sets content to null, the block is hidden.
        binding.root.setVisibleIf { binding.articleContainer.childCount > 0 }
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content,
    ) {
        val recommendedArticleContent = content as? RecommendedArticlesContent
        // Content of another type is ignored and the old list stays. Rebinding equal content skips
        // the rebuild.
        if (recommendedArticleContent != null && recommendedArticleContent != this.content) {
            this.content = recommendedArticleContent
            renderArticles()
        }
    }

    override fun onResume() {
        super.onResume()
        renderArticles()
    }

    override fun onRecycle() {
        content = null
        renderArticles()
        super.onRecycle()
    }

    /**
     * A new inflater is fetched from the root's context on each access.
     */
    private val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(binding.root.context)
}

/*
 * A single callback that receives the chosen article's id and title.
 */
package host

/**
 * Told when an article is chosen to be read out.
 */
interface ArticleSelectionListener {
    fun onArticleSelected(articleId: String, articleTitle: String)
}

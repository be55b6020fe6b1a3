package model

import com.jaltevio.domain.model.ArticleUi

/**
 * An article fetched by id (ArticleRepository.fetchArticleResult): the id asked for and the
 * article found.
 */
data class ArticleResult(val articleId: String, val articleUi: ArticleUi)

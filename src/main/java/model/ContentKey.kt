package model

/**
 * Key of an article's content table, passed to ArticleRepository.getContentItems and
 * fetchInstagramId: the article whose contents it names.
 */
data class ContentKey(val articleId: String)

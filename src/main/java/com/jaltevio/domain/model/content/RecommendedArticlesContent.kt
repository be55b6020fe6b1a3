/*
 * A block of recommended articles; each entry is Serializable too, because serializing the block
 * writes its list entries.
 */
package com.jaltevio.domain.model.content

data class RecommendedArticlesContent(val articles: List<RecommendedArticle>) : Content() {

    data class RecommendedArticle(val id: String, val url: String, val title: String) : java.io.Serializable
}

package databinding

/** The web page row's binding under the name its holder uses. */
typealias ArticleWebViewBinding = ArticleWebBinding

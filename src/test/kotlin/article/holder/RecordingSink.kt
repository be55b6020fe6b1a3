/*
 * Records every emitted action into a public list, in arrival order; completion leaves the list
 * untouched.
 */
package article.holder

import com.arkivanov.mvikotlin.core.rx.Observer
import com.jaltevio.article.ui.detail.ArticleDetailAction

/**
 * Keeps every action a holder emits, in order.
 */
class RecordingSink : Observer<ArticleDetailAction> {
    val actions = mutableListOf<ArticleDetailAction>()

    override fun onNext(value: ArticleDetailAction) {
        actions += value
    }

    override fun onComplete() {}
}

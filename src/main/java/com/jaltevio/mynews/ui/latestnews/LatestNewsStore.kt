/*
 * Holds the view-side shapes. LatestNewsViewModel derives a State from the store's mode and lists,
 * and builds effects from store events, or from a dismissed migrated panel for navigate-home.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.teaser.model.ArticleClickEvent as TeaserEvent
import teaser.TeaserItem

/**
 * The latest-news screen as LatestNewsFragment draws it: its states and one-off effects.
 */
interface LatestNewsStore {

    sealed class State {
        object Initial : State()
        object Default : State()
        object Migrated : State()
        object NoContent : State()
        object Loading : State()
        data class Teasers(val teasers: List<TeaserItem>) : State()
        /**
         * A plain class, so two Error values are never equal and each one built counts as a new
         * state.
         */
        class Error : State()
    }

    sealed class LatestNewsEffect {
        object NavigateHome : LatestNewsEffect()
        data class ShowSubscription(val trigger: SubscriptionTrigger) : LatestNewsEffect()
        data class ShowSignIn(val origin: SsoEventOrigin) : LatestNewsEffect()
        data class SavedToast(val isSaved: Boolean) : LatestNewsEffect()
        data class OpenArticle(val event: TeaserEvent) : LatestNewsEffect()
        data class OpenTopic(val topicKey: String, val tagName: String, val position: Int) : LatestNewsEffect()
        data class CommentCount(val position: Int, val count: Int) : LatestNewsEffect()
        /**
         * position is where the opened id sits in ids, or -1 if it is absent.
         */
        data class OpenArticleList(val ids: List<String>, val position: Int) : LatestNewsEffect()
        data class AccountCreated(val email: String) : LatestNewsEffect()
        /**
         * position is the article's index in TeaserItem.articles of the shown list.
         */
        data class TeaserChanged(val position: Int) : LatestNewsEffect()
    }
}

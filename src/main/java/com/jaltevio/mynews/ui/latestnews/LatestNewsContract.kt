/*
 * Declares the latest-news store's inputs, its state and its labels. LatestNewsViewModel turns
 * view intents into Intent, maps State's mode and lists to what the fragment draws, and turns each
 * Event into a view effect or drops it.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.teaser.model.ArticleClickEvent as TeaserEvent
import subscription.SubscriptionPlan
import teaser.TeaserItem

/**
 * The latest-news store as LatestNewsExecutor sees it: its intents, state and events.
 */
interface LatestNewsContract {

    /**
     * The view model sends RefreshSwipe for a pull, and Reload for other refreshes and list
     * changes. It sends MigrateClick for the first button, MigrationRetry for the others, and
     * ResumeFromBackground when the view initialises.
     */
    sealed class Intent {
        object RefreshSwipe : Intent()
        object MigrateClick : Intent()
        object MigrationRetry : Intent()
        object SubscribeTapped : Intent()
        object ResumeFromBackground : Intent()
        object Reload : Intent()
        object Pause : Intent()
        object Resume : Intent()
        object Destroy : Intent()

        /** Saves the clicked article, or removes it from the saved ones. */
        data class SavedArticleToggle(val event: TeaserEvent) : Intent()

        /** Opens the clicked article's own screen. */
        data class ArticleOpened(val article: TeaserEvent) : Intent()
        data class TagClick(val event: TeaserEvent) : Intent()
        /**
         * The view model works out subscriptionRequired before the store sees the click.
         */
        data class TeaserClick(val article: TeaserEvent, val subscriptionRequired: Boolean) : Intent()
        data class MantisRequest(val articles: List<ArticleUi>) : Intent()
    }

    /**
     * teasers holds the loaded adverts, which a reload reuses; stamp the whole teaser list shown,
     * null until the first load.
     */
    data class State(
        val teasers: List<TeaserItem> = emptyList(),
        val stamp: List<TeaserItem>? = null,
        val hasSelectedTopics: Boolean = false,
        val mode: Mode = Mode.INITIAL,
    ) {
        /**
         * The reducer sets LOADING for a load or migration, CONTENT with results, LOGGED_OUT when
         * logged out and MIGRATED on Idle; INITIAL holds until the first message.
         */
        enum class Mode { INITIAL, LOADING, CONTENT, LOGGED_OUT, MIGRATED }
    }

    sealed class Event {
        /** A save that waits for sign-in or a subscription: the article's row is drawn again. */
        data class OpenArticle(val id: String) : Event()
        data class ShowArticle(val article: TeaserEvent) : Event()
        data class ShowSubscription(val trigger: SubscriptionTrigger) : Event()
        data class ShowPaywall(val plan: SubscriptionPlan) : Event()
        data class OpenTag(val label: String, val tag: Tag, val event: TeaserEvent) : Event()
        /**
         * The view model looks up id's position in articleIds; an id that is not there gives -1.
         */
        data class OpenTeaser(val id: String, val articleIds: List<String>) : Event()
        /**
         * The view model drops this event.
         */
        object Refreshing : Event()
        data class SsoStarted(val origin: SsoEventOrigin) : Event()
    }
}

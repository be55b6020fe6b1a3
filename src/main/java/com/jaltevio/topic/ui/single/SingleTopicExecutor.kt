/*
 * Drives the single-topic screen as an MVIKotlin executor: it turns intents and the startup action
 * into reducer messages through dispatch and one-off UI events through publish. Repository reads
 * and writes run on ioContext, and results come back to the main dispatcher before dispatch or
 * publish. Each handler reads the current state through state(). Following or unfollowing a topic
 * first checks sign-in and verification, then updates the UI state at once while the repository
 * write runs in the background.
 */
package com.jaltevio.topic.ui.single

import app.analytics.TopicEventListener
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth.LoginRepository
import app.config.SubscriptionStatus
import app.config.TopicRepository
import tracking.EventTracker
import tracking.TrackingEvent

/**
 * mainContext is passed to the base executor, so scope.launch without a dispatcher runs on it, and
 * that is where dispatch and publish are called.
 */
class SingleTopicExecutor(
    private val configRepository: SubscriptionStatus,
    private val topicRepository: TopicRepository,
    private val loginRepository: LoginRepository,
    private val shortcutsAnalyticsRepository: TopicEventListener,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<SingleTopicContract.Intent, SingleTopicAction, SingleTopicContract.State,
    SingleTopicMessage, SingleTopicContract.Event>(mainContext) {

    private fun loadTopic(topicKey: String) {
        scope.launch {
            // Only the repository read moves to ioContext; the coroutine then resumes on
            // mainContext before the result is dispatched.
            val topic = withContext(ioContext) { topicRepository.getTopic(topicKey) }

            if (topic != null) {
                if (loginRepository.isSignedIn()) {
                    dispatch(SingleTopicMessage.TopicLoaded(topic))
                } else {
                    dispatch(
                        SingleTopicMessage.TopicLoaded(
                            topic.copy(isSelected = false)
                        )
                    ) // Logged out: the topic is shown as not followed.
                }
            } else {
                publish(SingleTopicContract.Event.TopicNotFound)
            }

            // This runs on both branches, so the repository is updated with false even after
            // TopicNotFound has been published.
            withContext(ioContext) { topicRepository.updateTopic(topicKey, false) }
        }
    }

    /**
     * The checks run in order: not signed in gives NotLoggedIn, signed in but not verified gives
     * LoginRequired, and only a verified user toggles the topic.
     */
    private fun onOptionAddRemoveTopic(state: SingleTopicContract.State) {
        if (loginRepository.isSignedIn()) {
            if (loginRepository.isVerified()) {
                val topic = state.topic!!
                // The follow state is flipped, so a topic with isSelected true is saved and shown
                // with false, and the reverse.
                val selected = topic.isSelected.not()
                val updatedTopic = topic.copy(isSelected = selected)

                scope.launch(ioContext) {
                    // getLastSyncTime is null when no sync is recorded, and orderIndex takes no
                    // null; 0 stands for no sync, as EditRootFragment reads it.
                    val followDate = topicRepository.getLastSyncTime() ?: 0L
                    topicRepository.setTopicSelected(updatedTopic.id, selected, followDate)
                    // The screen-tracking event is sent only after setTopicSelected returns, and
                    // it is sent from mainContext.
                    withContext(mainContext) {
                        EventTracker.track(TrackingEvent.Screen(TrackingEvent.ScreenName.SINGLE_TOPIC))
                    }
                }
                // Runs right after the launch and does not wait for the background write, so the
                // toggle appears in the UI at once.
                dispatch(SingleTopicMessage.TopicChanged(updatedTopic))
            } else {
                publish(SingleTopicContract.Event.LoginRequired(loginRepository.getEmail()))
            }
        } else {
            publish(SingleTopicContract.Event.NotLoggedIn)
        }
    }

    private fun onSwipeToRefresh() {
        // Both refreshes run one after the other in a single IO coroutine, so the config refresh
        // starts only once refreshAll returns.
        scope.launch(ioContext) {
            topicRepository.refreshAll(true)
            configRepository.refresh(true)
        }
    }

    private fun trackMenuAction(menuItemId: SingleTopicContract.MenuItemId, topicKey: String) {
        // Only TOPIC_OPENED reaches the analytics listener; every other menu item is ignored.
        when (menuItemId) {
            SingleTopicContract.MenuItemId.TOPIC_OPENED -> shortcutsAnalyticsRepository.onFollowed(topicKey)
            else -> Unit
        }
    }

    override fun executeAction(action: SingleTopicAction) {
        when (action) {
            is SingleTopicAction.Load -> loadTopic(state().topicKey)
        }
    }

    override fun executeIntent(intent: SingleTopicContract.Intent) {
        when (intent) {
            SingleTopicContract.Intent.SwipeToRefresh -> {
                onSwipeToRefresh()
            }
            is SingleTopicContract.Intent.MenuItemClicked -> {
                trackMenuAction(intent.menuItemId, state().topicKey)
            }
            SingleTopicContract.Intent.OptionAddRemove -> {
                onOptionAddRemoveTopic(state())
            }
        }
    }
}

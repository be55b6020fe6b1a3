/*
 * The executor behind the start-up store. It runs initialization once when the store's
 * bootstrapper fires and again on each Refresh, while Back only publishes Finish. Initialization
 * dispatches Loading, then on ioContext refreshes configuration, syncs topics and reads the
 * onboarding data, in that order. It ends by dispatching Success with the data, or Error with the
 * first exception thrown.
 */
package com.jaltevio.main.ui.splash.initialization

import app.config.SubscriptionStatus
import app.config.TopicRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Action
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Model
import com.jaltevio.main.ui.splash.initialization.InitializationStore.SideEffect
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads what start-up needs (configuration, topics, onboarding texts) on ioContext and reports it
 * as InitializationState messages; dispatch and publish run on mainContext.
 */
class InitializationExecutor(
    private val topicRepository: TopicRepository,
    private val configRepository: SubscriptionStatus,
    private val onboardingDataSource: OnboardingDataSource,
    val ioContext: CoroutineDispatcher,
    val mainContext: CoroutineDispatcher
) : CoroutineExecutor<Action, Unit, Model, InitializationState, SideEffect>(mainContext) {

    /**
     * The bootstrapper's Unit action arrives here, so initialization starts as soon as the store
     * is created.
     */
    override fun executeAction(action: Unit) = initialize()

    override fun executeIntent(intent: Action) {
        when (intent) {
            Action.Refresh -> initialize()
            Action.Back -> publish(SideEffect.Finish)
        }
    }

    private fun initialize() {
        dispatch(InitializationState.InitializationLoading)
        scope.launch {
            try {
                // The three calls run in sequence inside one block: if one throws, the later ones
                // are skipped and the whole start-up reports Error.
                val onboardingData = withContext(ioContext) {
                    configRepository.refresh(false)
                    topicRepository.syncTopics(false)
                    onboardingDataSource.getOnboardingData()
                }
                dispatch(InitializationState.InitializationSuccess(onboardingData))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that disposing the store ends the job without
                // producing an Error state.
                throw e
            } catch (e: Exception) {
                dispatch(InitializationState.InitializationError(e))
            }
        }
    }
}

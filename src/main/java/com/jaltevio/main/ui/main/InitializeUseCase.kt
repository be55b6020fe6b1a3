/*
 * Runs start-up work on ioContext. Each private setup step wraps one call on an injected
 * dependency (two for setupInFeed), and invoke runs them strictly one after another in a fixed
 * order. Only the login check catches its errors, so an exception from any other step ends invoke
 * and skips every step after it.
 */
package com.jaltevio.main.ui.main

import advert.AdvertRefresher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth.LoginRepository
import mc.SocialProvidersRepository
import app.config.ArticleAnalytics
import app.config.PaywallController
import app.config.ProgressController
import app.config.TopicSettings
import subscription.SubscriptionRepository
import logging.Logger

internal class InitializeUseCase(
    private val loginRepository: LoginRepository,
    private val paywallRepository: PaywallController,
    private val mantisRepository: ArticleAnalytics,
    private val ozoneSdkManager: AdvertRefresher,
    private val softNagRepository: ProgressController,
    private val subscriptionRepository: SubscriptionRepository,
    private val socialProvidersRepository: SocialProvidersRepository,
    private val garlaTraRepository: TopicSettings,
    private val ioContext: CoroutineDispatcher,
) {

    private suspend fun setupMantis() {
        mantisRepository.flushAnalytics()
    }

    private suspend fun setupOzone() {
        ozoneSdkManager.initialize()
    }

    private suspend fun setupSocialProviders() {
        socialProvidersRepository.sync()
    }

    private suspend fun setupSubscription() {
        subscriptionRepository.refresh()
    }

    /**
     * Not suspend. reset is always called before selectAll on each invoke.
     */
    private fun setupInFeed() {
        garlaTraRepository.reset()
        garlaTraRepository.selectAll()
    }

    private suspend fun setupPaywall() {
        Logger.log("setupPaywall")
        paywallRepository.dismissPaywall()
    }

    private suspend fun setupSoftNag() {
        Logger.log("setupSoftNag")
        softNagRepository.loadProgress()
    }

    /**
     * Any Throwable from ensureSession is logged and swallowed, so a failed session check still
     * lets setupOzone run.
     */
    private suspend fun validateUserLogin() {
        try {
            loginRepository.ensureSession()
        } catch (e: Throwable) {
            Logger.logError(e)
        }
    }

    /**
     * Yields Unit, the result of the last step. The caller resumes on its own context once the
     * whole sequence has finished.
     */
    suspend operator fun invoke() = withContext(ioContext) {
        setupInFeed()
        setupPaywall()
        setupSoftNag()
        setupSubscription()
        setupSocialProviders()
        setupMantis()
        validateUserLogin()
        setupOzone()
    }
}

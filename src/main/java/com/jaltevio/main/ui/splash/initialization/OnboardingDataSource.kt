/*
 * A suspend source, which InitializationExecutor calls on ioContext after configuration and topics
 * have loaded.
 */
package com.jaltevio.main.ui.splash.initialization

import model.OnboardingData

/**
 * What the splash screen shows once start-up has loaded: the welcome texts and how the logo moves.
 */
interface OnboardingDataSource {
    suspend fun getOnboardingData(): OnboardingData
}

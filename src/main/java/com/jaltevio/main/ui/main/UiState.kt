package com.jaltevio.main.ui.main

/**
 ** Main UI State (holding smaller states)
 */
data class UiState(
    /* Navigation */
    val navConfigOptions: NavConfig,
    val isMiniPlayerDisplayed: Boolean = false,
    val isTextToSpeechPlayerDisplayed: Boolean = false,
    val isNetworkAvailable: Boolean = false,
    val allAsyncJobsCompleted: Boolean = false,

    /* Notifications */
    val authErrorNotification: String? = null,
) {
    /* States */
    data class NavConfig(
        val isPremiumTabEnabled: Boolean,
        val isPodcastTabEnabled: Boolean,
        val isPuzzleTabEnabled: Boolean,
    )
}

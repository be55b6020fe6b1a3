/*
 * Exposes dev mode both as a flow for watchers and as a snapshot for one-off reads.
 */
package com.jaltevio.myaccount.ui.myaccount

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Developer mode: on from the start in a debug build flavour, otherwise turned on by tapping the
 * version [CLICKS_TO_ENABLE] times.
 */
internal class DevModeSettings(buildFlavour: String) {
    private val state = MutableStateFlow(buildFlavour == "debug")
    private var clicks = 0

    fun changes(): Flow<Boolean> = state

    fun isOn(): Boolean = state.value

    suspend fun onVersionClicked() {
        // From the seventh click on, every further click emits true again; a StateFlow drops an
        // equal value, so watchers see one change.
        clicks++
        if (clicks >= CLICKS_TO_ENABLE) state.emit(true)
    }

    private companion object {
        const val CLICKS_TO_ENABLE = 7
    }
}

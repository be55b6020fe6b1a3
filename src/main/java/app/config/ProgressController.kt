/*
 * Declares a progress state that a suspend call loads and a synchronous call resets.
 */
package app.config

import progress.ProgressState

interface ProgressController {
    val state: ProgressState
    suspend fun loadProgress()
    fun reset()
}

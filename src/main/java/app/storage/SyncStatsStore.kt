/*
 * Contract for storing the last attempt and last success timestamps of a sync.
 */
package app.storage

interface SyncStatsStore {
    fun getLastAttempt(): Long

    fun getLastSuccess(): Long
    fun setLastAttempt(timestamp: Long)

    fun setLastSuccess(timestamp: Long)
}

/*
 * Persists the timestamps of the last attempt and last success of a database clean in a private
 * preferences file. Both values read as 0 until they are first written.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences

class CleanDbStatsStore(context: Context) : SyncStatsStore {
    /**
     * The preferences file is opened only on first use, and the same instance is kept after that.
     */
    private val preferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(
            "clean_db_stats",
            Context.MODE_PRIVATE
        )
    }

    private fun getPreferences(): SharedPreferences {
        return preferences.value
    }

    override fun getLastAttempt(): Long {
        return getPreferences().getLong("last_attempt", 0L)
    }

    override fun getLastSuccess(): Long {
        return getPreferences().getLong("last_success", 0L)
    }

    override fun setLastSuccess(timestamp: Long) {
        // The apply call writes to disk in the background, while the in-memory value is visible to
        // the next read at once.
        getPreferences().edit().putLong("last_success", timestamp).apply()
    }

    override fun setLastAttempt(timestamp: Long) {
        getPreferences().edit().putLong("last_attempt", timestamp).apply()
    }
}

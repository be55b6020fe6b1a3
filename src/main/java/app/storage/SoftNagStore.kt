/*
 * Stores the soft nag count and its period start as two longs in its own private preferences file,
 * separate from the paywall counter. incrementCount reads the stored count and writes back one
 * more, so a count of 0 becomes 1. reset stores a count of 0 and then the new start time. Both
 * values read as 0 until first written.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * [SharedPreferences] based storage implementation for [SoftNagCounter]
 */
class SoftNagStore(private val context: Context) : SoftNagCounter {
    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("soft_nag_preferences", Context.MODE_PRIVATE)
    }

    override fun getCount(): Long {
        return getPreferences().getLong("soft_nag_count", 0)
    }

    override fun incrementCount() {
        setCount(getCount() + 1)
    }

    override fun setStartPeriod(unixTime: Long) {
        getPreferences().edit {
            putLong(
                "soft_nag_start_period_unix",
                unixTime
            )
        }
    }

    override fun getStartPeriod(): Long {
        return getPreferences().getLong("soft_nag_start_period_unix", 0)
    }

    override fun reset(unixTime: Long) {
        // Zeroes the count before the new period start is stored, using two separate edits.
        setCount(0)
        setStartPeriod(unixTime)
    }

    fun setCount(value: Long) {
        getPreferences().edit {
            putLong("soft_nag_count", value)
        }
    }
}

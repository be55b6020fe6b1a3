/*
 * Stores the metered paywall count and its period start as two longs in a private preferences
 * file. incrementCount reads the count and writes it back plus one, and reset sets the count to
 * zero before storing the new period start. Both values read as 0 before they are first written.
 * Each write goes through the core-ktx edit helper, which applies changes in the background.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * [SharedPreferences] based storage implementation for [MeteredPaywallCounter]
 */
class MeteredPaywallStore(private val context: Context) : MeteredPaywallCounter {
    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("metered_paywall_preferences", Context.MODE_PRIVATE)
    }

    override fun getCount(): Long {
        return getPreferences().getLong("metered_paywall_count", 0)
    }

    override fun incrementCount() {
        // Reads and then writes in two steps. A stored count of 3 becomes 4.
        setCount(getCount() + 1)
    }

    override fun setStartPeriod(unixTime: Long) {
        getPreferences().edit {
            putLong(
                "metered_paywall_start_period_unix",
                unixTime
            )
        }
    }

    override fun getStartPeriod(): Long {
        return getPreferences().getLong("metered_paywall_start_period_unix", 0)
    }

    override fun reset(unixTime: Long) {
        // The count and the start period are written in two separate edits, count first.
        setCount(0)
        setStartPeriod(unixTime)
    }

    fun setCount(value: Long) {
        getPreferences().edit {
            putLong("metered_paywall_count", value)
        }
    }
}

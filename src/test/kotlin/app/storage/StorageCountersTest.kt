/*
 * Checks three small stores that persist counters and times: the metered paywall count with its
 * period start, a soft nag count of the same shape kept apart from it, and clean-database
 * timestamps for the last attempt and the last success.
 */
package app.storage

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageCountersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun meteredPaywallCountsWithinAPeriodAndResets() {
        val store: MeteredPaywallCounter = MeteredPaywallStore(context)
        assertEquals(0, store.getCount())
        assertEquals(0, store.getStartPeriod())
        store.incrementCount()
        store.incrementCount()
        assertEquals(2, MeteredPaywallStore(context).getCount())
        // reset zeroes the count and records the given value as the new period start.
        store.reset(1_700_000_000)
        assertEquals(0, store.getCount())
        assertEquals(1_700_000_000, store.getStartPeriod())
    }

    @Test
    fun softNagKeepsItsOwnCount() {
        val softNag: SoftNagCounter = SoftNagStore(context)
        // Bumps the paywall count once, so the end of the test can show soft nag changes leave it
        // at 1.
        MeteredPaywallStore(context).incrementCount()
        softNag.incrementCount()
        softNag.incrementCount()
        assertEquals(2, softNag.getCount())
        softNag.reset(42)
        assertEquals(0, softNag.getCount())
        assertEquals(42, softNag.getStartPeriod())
        assertEquals(1, MeteredPaywallStore(context).getCount())
    }

    @Test
    fun cleanDbStatsKeepAttemptAndSuccessApart() {
        val stats: SyncStatsStore = CleanDbStatsStore(context)
        // An attempt time never set reads as 0.
        assertEquals(0L, stats.getLastAttempt())
        stats.setLastAttempt(10)
        stats.setLastSuccess(5)
        // A new instance reads both times back from storage, each under its own key.
        val reopened = CleanDbStatsStore(context)
        assertEquals(10L, reopened.getLastAttempt())
        assertEquals(5L, reopened.getLastSuccess())
    }
}

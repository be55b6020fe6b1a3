/*
 * Checks that 1,500 milliseconds become 1 second plus 500,000,000 nanoseconds, and that converting
 * back truncates rather than rounds.
 */
package app.realm.migration

import io.realm.kotlin.types.RealmInstant
import org.junit.Assert.assertEquals
import org.junit.Test

class RealmInstantKtTest {
    @Test
    fun millisecondsBecomeNanosecondsOfTheSecondAndComeBackWhole() {
        val instant = RealmInstant.fromMillis(1_500)

        assertEquals(1L, instant.epochSeconds)
        assertEquals(500_000_000, instant.nanosecondsOfSecond)
        // 1 second plus 500,999,999 ns is 1,500.999999 ms, which comes back as 1,500, so the
        // leftover fraction is dropped.
        assertEquals(1_500L, RealmInstant.from(1, 500_999_999).toMillis())
    }
}

/*
 * Checks UInt128 parsing and printing in decimal, ordering across the 64-bit word boundary, and
 * the errors for values that do not fit in 128 bits or that contain a non-digit.
 */
package numeric.uint128

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class UInt128Test {
    /**
     * The largest unsigned 128-bit value, so a round trip through parse and toString covers every
     * bit.
     */
    private val max = "340282366920938463463374607431768211455"

    @Test
    fun parsesAndPrintsDecimal() {
        assertEquals(max, UInt128.parse(max).toString())
        assertEquals("1000000000000000001", UInt128.parse("1000000000000000001").toString())
        // Leading zeros are dropped on output.
        assertEquals("123", UInt128.parse("000123").toString())
    }

    @Test
    fun ordersByHighWordThenLowWord() {
        // One above the largest value that fits in 64 bits, so its lower neighbour lives only in
        // the low word.
        val twoTo64 = UInt128.parse("18446744073709551616")
        assertTrue(UInt128.parse("18446744073709551615") < twoTo64)
        assertTrue(twoTo64 < UInt128.parse("18446744073709551617"))
    }

    @Test
    fun rejectsValuesPast128Bits() {
        // 2^128 carries out of the last add; 10^39 overflows the multiply.
        assertThrows(IllegalArgumentException::class.java) {
            UInt128.parse("340282366920938463463374607431768211456")
        }
        assertThrows(IllegalArgumentException::class.java) {
            UInt128.parse("1" + "0".repeat(39))
        }
    }

    @Test
    fun rejectsNonDigits() {
        // NumberFormatException is a subclass of IllegalArgumentException, so the overflow checks
        // above would also pass on a format error; this test pins the narrower type for
        // non-digits.
        assertThrows(NumberFormatException::class.java) { UInt128.parse("12a") }
    }
}

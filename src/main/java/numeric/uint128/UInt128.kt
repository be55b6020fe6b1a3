/*
 * Unsigned 128-bit integer stored as two 64-bit words and converted from and to decimal text.
 * parse reads digits in chunks of up to nine and folds each one in by multiplying by 10^9 and
 * adding. toString reverses this, dividing by 10^9 and emitting nine-digit groups from the least
 * significant end. Ordering, equality and hashing use the high word first, then the low word. The
 * constructor is private, so parse is the only public way to get a value.
 */
package numeric.uint128

class UInt128 private constructor(val high: ULong, val low: ULong) : Comparable<UInt128> {
    companion object {
        private val ZERO = UInt128(0x0UL, 0x0UL)

        private fun add(x: UInt128, y: UInt128): UInt128 {
            // The high sum wraps silently, so add never reports overflow past 128 bits; parse
            // detects it by comparing results.
            var high = x.high + y.high
            val low = x.low + y.low
            // Carry into the high word when the low word wrapped around
            if (low < x.low) {
                high += 1UL
            }
            return UInt128(high, low)
        }

        /**
         * The remainder is below the 32-bit divisor, so it fits a UInt.
         */
        private data class DivisionResult(val quotient: UInt128, val remainder: UInt)

        // Long division over the four 32-bit limbs, most significant first
        private fun divideWithRemainder(
            x: UInt128,
            divisor: Int,
        ): DivisionResult {
            /**
             * A zero dividend returns before any division runs.
             */
            if (x.high == 0UL && x.low == 0UL) {
                return DivisionResult(ZERO, 0x0U)
            }
            val xHigh1 = x.high shr 32
            val xHigh0 = x.high and 0xFFFFFFFFUL
            val xLow1 = x.low shr 32
            val xLow0 = x.low and 0xFFFFFFFFUL

            /**
             * The Int is read as unsigned, so a negative divisor acts as a value at or above 2^31.
             */
            val unsignedDivisor = divisor.toUInt().toULong()

            val quotient3 = (xHigh1 / unsignedDivisor) and 0xFFFFFFFFUL
            val remainder3 = (xHigh1 % unsignedDivisor) shl 32
            /**
             * The previous remainder is below the divisor, so shifting it up 32 bits and adding
             * the next limb gives a 64-bit dividend whose quotient fits in 32 bits.
             */
            val hr20 = remainder3 + xHigh0

            val quotient2 = (hr20 / unsignedDivisor) and 0xFFFFFFFFUL
            val remainder2 = (hr20 % unsignedDivisor) shl 32
            val hr10 = remainder2 + xLow1

            val quotient1 = (hr10 / unsignedDivisor) and 0xFFFFFFFFUL
            val remainder1 = (hr10 % unsignedDivisor) shl 32
            val hr00 = remainder1 + xLow0

            val quotient0 = (hr00 / unsignedDivisor) and 0xFFFFFFFFUL
            val hq10 = (quotient3 shl 32) + quotient2
            val hq00 = (quotient1 shl 32) + quotient0
            val r0 = (hr00 % unsignedDivisor).toUInt()

            return DivisionResult(UInt128(hq10, hq00), r0)
        }

        // Multiplies limb by limb; a product past 128 bits is rejected with IllegalArgumentException
        private fun multiply(
            x: UInt128,
            y: Int,
        ): UInt128 {
            val xHigh1 = x.high shr 32
            val xHigh0 = x.high and 0xFFFFFFFFUL
            val xLow1 = x.low shr 32
            val xLow0 = x.low and 0xFFFFFFFFUL
            val unsignedY = y.toUInt().toULong()

            // Each 32-bit limb times a 32-bit value plus the carry is at most 2^64 - 2^32, so no
            // partial product wraps. Upper bits left in hp30 would be lost by the shift in the
            // next step, so they mean the product does not fit.
            val hp00 = (xLow0 * unsignedY)
            val hp10 = (xLow1 * unsignedY) + hp00.shr(32)
            val hp20 = (xHigh0 * unsignedY) + hp10.shr(32)
            val hp30 = (xHigh1 * unsignedY) + hp20.shr(32)
            require(hp30.shr(32) == 0x0UL)

            val high = hp30.shl(32) + hp20.and(0xFFFFFFFFUL)
            val low = hp10.shl(32) + hp00.and(0xFFFFFFFFUL)

            return UInt128(high, low)
        }

        fun parse(startString: String): UInt128 {
            // Empty input fails this require with IllegalArgumentException.
            require(startString.isNotEmpty())
            var remainingInput = startString
            if (startString[0] == '0') {
                if (startString.length == 1) {
                    return ZERO
                }
                // Leading zeros are removed, and an input made only of zeros yields ZERO.
                val stripped = startString.replace("""^0+""".toRegex(), "")
                if (stripped.isEmpty()) {
                    return ZERO
                }
                remainingInput = stripped
            }
            var value = ZERO
            while (remainingInput.isNotEmpty()) {
                val stringLength = remainingInput.length
                // The first chunk takes length mod 9 digits, so the rest splits evenly into
                // nine-digit chunks. For "12345678901" (11 digits) that gives "12", then
                // "345678901", so the value is 12 * 10^9 + 345678901.
                val remainder = stringLength % 9
                val stringEnd = if (remainder == 0) {
                    9
                } else {
                    remainder
                }
                val nextString = remainingInput.substring(0, stringEnd)
                // A chunk of at most nine digits fits a UInt. A non-digit character makes toUInt
                // throw NumberFormatException.
                val next = nextString.toUInt()
                val newValue = add(
                    multiply(value, 1000000000),
                    UInt128(0x0UL, next.toULong()),
                )
                // A carry out of the add leaves the result below the previous value. It is
                // rejected with IllegalArgumentException, as is an overflow in multiply.
                require(newValue >= value)
                remainingInput = remainingInput.substring(stringEnd)
                value = newValue
            }
            return value
        }
    }

    /**
     * ULong comparison is unsigned, so a word with its top bit set sorts above smaller words.
     */
    override operator fun compareTo(other: UInt128): Int {
        val highCompare = high.compareTo(other.high)
        return if (highCompare != 0) {
            highCompare
        } else {
            low.compareTo(other.low)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || UInt128::class != other::class) return false

        other as UInt128

        if (high != other.high) return false
        if (low != other.low) return false

        return true
    }

    override fun hashCode() = (31 * high.hashCode()) + low.hashCode()

    override fun toString(): String {
        var building: StringBuilder? = null
        var remaining = this
        while (true) {
            val (quotient, remainder) = divideWithRemainder(remaining, 1000000000)
            // The remainder is below 10^9, so toInt keeps its value.
            val segment = Integer.toUnsignedString(remainder.toInt())
            remaining = quotient
            // Example: 1000000005 splits into quotient 1 and remainder 5. The builder gets
            // "000000005", then the last round yields an unpadded "1", giving "1000000005".
            if (remaining == ZERO) {
                return if (building == null) {
                    segment
                } else {
                    building.insert(0, segment).toString()
                }
            } else {
                if (building == null) {
                    building = StringBuilder(38)
                }
                building.insert(0, segment)
                // Inner groups are left-padded to nine digits so that zeros inside the number
                // survive; only the leading group, added in the branch above, stays unpadded.
                building.insert(0, "0".repeat(9 - segment.length))
            }
        }
    }
}

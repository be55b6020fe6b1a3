package ads.ozone

import mpu.MpuSlot.MpuPosition

/**
 * Steps through MPU positions in order and looks up the configured value for the current position.
 */
open class MpuRotator(
    private val mpuConfig: Map<MpuPosition, String>
) {

    private var currentMpu: MpuPosition = MpuPosition.MPU_1

    // Following index while inside the range, otherwise the range's last index
    private fun Int.nextOrLast(range: IntRange): Int {
        val next = this + 1
        // With range 0..3, 1 gives 2 but 3 stays 3.
        return if (next in range) next else range.last
    }

    private fun advance() {
        val next = currentMpu.ordinal.nextOrLast(
            IntRange(
                MpuPosition.MPU_1.ordinal,
                MpuPosition.MPU_CATCH_ALL.ordinal
            )
        )
        // From MPU_CATCH_ALL the next ordinal falls outside the range, so rotation stays there.
        currentMpu = MpuPosition.entries[next]
    }

    fun rotate() = advance()
    /**
     * Null when the current position has no entry in the map.
     */
    open fun currentValue(): String? = mpuConfig[currentMpu]
}

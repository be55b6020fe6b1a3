/*
 * Declares the MPU ad positions under which ad config ids are kept.
 */
package mpu

/**
 * The MPU ad slots an ad config id is kept for.
 */
interface MpuSlot {
    /**
     * Positions in rotation order; MPU_CATCH_ALL is the last.
     */
    enum class MpuPosition {
        MPU_1,
        MPU_CATCH_ALL
    }
}

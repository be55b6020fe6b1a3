/*
 * Checks MpuRotator over a position-to-value map: the value starts at MPU_1's and, after rotating,
 * stays on the catch-all's.
 */
package ads.ozone

import mpu.MpuSlot.MpuPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MpuRotatorTest {

    @Test
    fun rotationStartsAtTheFirstMpuAndStaysOnTheCatchAll() {
        val rotator = MpuRotator(mapOf(MpuPosition.MPU_1 to "first", MpuPosition.MPU_CATCH_ALL to "rest"))
        assertEquals("first", rotator.currentValue())
        rotator.rotate()
        assertEquals("rest", rotator.currentValue())
        rotator.rotate()
        assertEquals("rest", rotator.currentValue())
    }

    @Test
    fun aPositionWithoutConfigHasNoValue() {
        // Without an MPU_1 entry the first value is null, even with a catch-all configured.
        val rotator = MpuRotator(mapOf(MpuPosition.MPU_CATCH_ALL to "rest"))
        assertNull(rotator.currentValue())
    }
}

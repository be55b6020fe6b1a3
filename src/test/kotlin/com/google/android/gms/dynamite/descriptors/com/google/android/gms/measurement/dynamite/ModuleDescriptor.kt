/*
 * Holds only two constants: its package ends in the module's id, which MODULE_ID repeats, and
 * MODULE_VERSION gives the version.
 */
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.measurement.dynamite

/**
 * Makes the measurement module local to the tests, as Play services' module would be on a phone:
 * Firebase Analytics then hands its calls to the test's AppMeasurementDynamiteService.
 */
class ModuleDescriptor {
    companion object {
        const val MODULE_ID = "com.google.android.gms.measurement.dynamite"
        const val MODULE_VERSION = 1
    }
}

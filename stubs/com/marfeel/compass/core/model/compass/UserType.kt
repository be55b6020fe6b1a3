// Stands in for Marfeel's Compass SDK user types (see CompassTracking).
package com.marfeel.compass.core.model.compass

sealed class UserType {
    object Anonymous : UserType()
    object Logged : UserType()
    object Paid : UserType()
}

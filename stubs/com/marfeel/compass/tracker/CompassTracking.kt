// Stands in for Marfeel's Compass tracking SDK, which no registry here serves: a plain local
// stand-in that keeps what it was told in memory and sends nothing anywhere.
package com.marfeel.compass.tracker

import android.content.Context
import com.marfeel.compass.core.model.compass.UserType

class CompassTracking private constructor(val accountId: String) {
    var userType: UserType? = null
        private set
    val trackedScreens = mutableListOf<String>()
    val trackedPages = mutableListOf<String>()

    fun trackScreen(name: String) {
        trackedScreens += name
    }

    fun trackNewPage(url: String) {
        trackedPages += url
    }

    fun setUserType(userType: UserType) {
        this.userType = userType
    }

    companion object {
        private var instance: CompassTracking? = null

        /**
         * Each initialisation starts a fresh local state.
         */
        @JvmStatic
        @Synchronized
        fun initialize(context: Context, accountId: String) {
            // The context is ignored here, while the SDK's initialize uses it to set up its
            // tracking on the device.
            instance = CompassTracking(accountId)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): CompassTracking =
            instance ?: throw IllegalStateException("CompassTracking must be initialized before getInstance()")
    }
}

/*
 * An App Startup initializer with no dependencies that plants a DebugLogTree in Timber, so
 * initializers that depend on it can log.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import logging.DebugLogTree
import timber.log.Timber

class TimberInitializer : Initializer<Unit> {
    override fun create(context: Context) = plantTimber(context)
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    fun plantTimber(context: Context) {
        Timber.plant(DebugLogTree())
    }
}

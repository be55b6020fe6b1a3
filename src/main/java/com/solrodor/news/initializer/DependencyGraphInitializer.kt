package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer

/**
 * Runs before every initializer that injects its fields through [InitializerComponent].
 */
class DependencyGraphInitializer : Initializer<Unit> {
    override fun create(context: Context) {
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

/*
 * Declares the analytics contract: tagging page state, building base parameters, setting the user
 * identity and logging named events with bundles.
 */
package app.analytics3

import android.os.Bundle
import androidx.annotation.Size
import tracking.AnalyticsParams

interface AnalyticsRepository {
    val currentSection: String
    fun trackState(stateName: String, data: AnalyticsParams)
    suspend fun buildBaseParams(): AnalyticsParams
    fun setUser(userId: String?, isLoggedIn: Boolean)
    fun logEvent(@Size(min = 1, max = 40) name: String, bundle: Bundle?)
}

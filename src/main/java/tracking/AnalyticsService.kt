/*
 * Abstraction over the analytics backend used to send events.
 */
package tracking

/**
 * Sends one analytics event, by name, with its properties.
 */
interface AnalyticsService {
    fun track(type: String, properties: Map<String, Any?>? = null)
}

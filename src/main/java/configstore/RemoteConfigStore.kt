/*
 * Reads the stored config JSON from private preferences and splits its top-level object into name
 * and value pairs.
 */
package configstore

import android.content.Context
import com.google.gson.JsonParser

/**
 * The remote config values the app holds: the last config that RemoteConfigRepository loaded and
 * kept in the device's preferences, one name and value per top-level entry, in their stored order.
 */
class RemoteConfigStore(private val context: Context) {
    /**
     * With no stored config this returns an empty list. Each value keeps its JSON form through
     * toString, so a string value appears quoted, such as "on" instead of on.
     */
    fun values(): List<Pair<String, String>> {
        val stored = context.getSharedPreferences("remote_config_preferences", Context.MODE_PRIVATE)
            .getString("app_config", null) ?: return emptyList()
        return JsonParser.parseString(stored).asJsonObject.entrySet().map { (name, value) -> name to value.toString() }
    }
}

package share

import android.content.SharedPreferences

/**
 * The kept articles' ids in the device's preferences.
 */
class PreferencesShareRepository(private val preferences: SharedPreferences) : ShareRepository {
    override suspend fun isSaved(articleId: String): Boolean = articleId in ids()

    override suspend fun toggleSaved(articleId: String): Boolean {
        val ids = ids().toMutableSet()
        val saved = ids.add(articleId) || !ids.remove(articleId)
        preferences.edit().putStringSet(KEY, ids).apply()
        return saved
    }

    private fun ids(): Set<String> = preferences.getStringSet(KEY, emptySet()).orEmpty()

    private companion object {
        const val KEY = "saved_article_ids"
    }
}

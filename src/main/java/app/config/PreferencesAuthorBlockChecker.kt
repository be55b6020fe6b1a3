/*
 * Looks up an id in one string set stored under a fixed key; when no set is stored, no author is
 * blocked.
 */
package app.config

import android.content.SharedPreferences

/**
 * The authors the reader has blocked, by id, in the device's preferences.
 */
class PreferencesAuthorBlockChecker(private val preferences: SharedPreferences) : AuthorBlockChecker {
    override fun isAuthorBlocked(authorId: String): Boolean =
        authorId in preferences.getStringSet(KEY, emptySet()).orEmpty()

    private companion object {
        const val KEY = "blocked_author_ids"
    }
}

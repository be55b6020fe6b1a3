/*
 * Keeps the ids of saved articles in a private SharedPreferences file and mirrors them in a
 * MutableStateFlow, which is filled once from preferences when the store is built. Saving and
 * removing both build a new set from the flow's current value and hand it to store. store writes
 * preferences first and then publishes the set, which savedIds exposes read-only.
 */
package app.storage

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import saved.SavedArticlesRepository
import share.ShareRepository

/**
 * The ids of the reader's saved articles in the device's SharedPreferences; savedIds follows each
 * change.
 */
class SavedArticlesStore(context: Context) : SavedArticlesRepository, ShareRepository {
    private val preferences = context.getSharedPreferences("saved_articles", Context.MODE_PRIVATE)
    /**
     * A missing key reads as the empty set.
     */
    private val ids = MutableStateFlow(preferences.getStringSet(KEY, emptySet()).orEmpty().toSet())

    val savedIds: StateFlow<Set<String>> = ids.asStateFlow()

    /**
     * Set plus drops duplicates, so {a} + [a, b] gives {a, b} and saving an id twice changes
     * nothing.
     */
    override suspend fun saveArticles(articleIds: List<String>) = store(ids.value + articleIds)

    /**
     * Ids that are not saved are ignored.
     */
    override suspend fun removeArticles(articleIds: List<String>) = store(ids.value - articleIds.toSet())

    override suspend fun isSaved(articleId: String): Boolean = articleId in ids.value

    /**
     * The set reaches the flow only after it has been handed to the preferences editor.
     */
    private fun store(saved: Set<String>) {
        preferences.edit { putStringSet(KEY, saved) }
        ids.value = saved
    }

    private companion object {
        const val KEY = "saved_article_ids"
    }
}

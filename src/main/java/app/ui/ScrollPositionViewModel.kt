/*
 * Keeps scroll positions for several screens, the home feed toolbar offset and scroll range, and
 * per-topic positions keyed by string. Every write is mirrored into the SavedStateHandle so the
 * values survive process recreation. Each setter updates the in-memory field and the handle under
 * a matching key, and the getters read only the fields. The init block reloads the saved values
 * through the setters, so absent keys become 0 rather than null.
 */
package app.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ScrollPositionViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private var discoverScrollPosition: Int? = null
    private var homeFeedScrollPosition: Int? = null
    private var latestNewsScrollPosition: Int? = null
    private var savedArticlesNewsScrollPosition: Int? = null
    private var homeFeedToolbarOffset: Int? = null
    private var homeFeedToolbarScrollRange: Int? = null
    private var settingsScrollPosition: Int? = null
    /**
     * Maps a topic key to its position. A null position is kept as an entry, and the whole map is
     * written back to the handle on each change.
     */
    private var topicScrollPositions = mutableMapOf<String, Int?>()

    init {
        topicScrollPositions =
            savedStateHandle["topicScrollPositions"] ?: mutableMapOf<String, Int?>()
        // A missing key falls back to 0, and the setter writes that 0 back to the handle at once.
        setDiscoverScrollPosition(savedStateHandle["discoverScrollPosition"] ?: 0)
        setHomeFeedScrollPosition(savedStateHandle["homeFeedScrollPosition"] ?: 0)
        setHomeFeedToolbarOffset(savedStateHandle["homeFeedToolbarOffset"] ?: 0)
        setHomeFeedToolbarScrollRange(savedStateHandle["homeFeedToolbarScrollRange"] ?: 0)
        setLatestNewsScrollPosition(savedStateHandle["latestNewsScrollPosition"] ?: 0)
        setSavedArticlesNewsScrollPosition(savedStateHandle["savedArticlesNewsScrollPosition"] ?: 0)
        setSettingsScrollPosition(savedStateHandle["settingsScrollPosition"] ?: 0)
    }

    companion object {
    }

    fun getDiscoverScrollPosition(): Int? = discoverScrollPosition

    fun getHomeFeedScrollPosition(): Int? = homeFeedScrollPosition

    fun getHomeFeedToolbarOffset(): Int? = homeFeedToolbarOffset

    fun getHomeFeedToolbarScrollRange(): Int? = homeFeedToolbarScrollRange

    fun getLatestNewsScrollPosition(): Int? = latestNewsScrollPosition

    fun getSavedArticlesNewsScrollPosition(): Int? = savedArticlesNewsScrollPosition

    fun getSettingsScrollPosition(): Int? = settingsScrollPosition

    /**
     * A null key, an unknown key and a key stored with null all return null, so callers cannot
     * tell these cases apart.
     */
    fun getTopicScrollPosition(topicKey: String?): Int? = topicScrollPositions[topicKey]

    fun setTopicScrollPosition(topicKey: String, scrollPosition: Int?) {
        topicScrollPositions[topicKey] = scrollPosition
        // The map is assigned to its key again after each put, which keeps the handle's entry in
        // step with the in-memory map.
        savedStateHandle["topicScrollPositions"] = topicScrollPositions
    }

    fun setDiscoverScrollPosition(value: Int?) {
        discoverScrollPosition = value
        savedStateHandle["discoverScrollPosition"] = value
    }

    fun setHomeFeedScrollPosition(value: Int?) {
        homeFeedScrollPosition = value
        savedStateHandle["homeFeedScrollPosition"] = value
    }

    fun setHomeFeedToolbarOffset(value: Int?) {
        homeFeedToolbarOffset = value
        savedStateHandle["homeFeedToolbarOffset"] = value
    }

    fun setHomeFeedToolbarScrollRange(value: Int?) {
        homeFeedToolbarScrollRange = value
        savedStateHandle["homeFeedToolbarScrollRange"] = value
    }

    fun setLatestNewsScrollPosition(value: Int?) {
        latestNewsScrollPosition = value
        savedStateHandle["latestNewsScrollPosition"] = value
    }

    fun setSavedArticlesNewsScrollPosition(value: Int?) {
        savedArticlesNewsScrollPosition = value
        savedStateHandle["savedArticlesNewsScrollPosition"] = value
    }

    fun setSettingsScrollPosition(value: Int?) {
        settingsScrollPosition = value
        savedStateHandle["settingsScrollPosition"] = value
    }
}

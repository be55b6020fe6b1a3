/*
 * Drives TopicRepository against LocalServer, with one TopicConfigStore in both storage roles and
 * a clock the tests advance. It covers when a sync goes to the server and how stored topics,
 * selections and sync times change with it. It also covers ids made from group and key, the
 * ordering of selected topics, the update stream, tag and author labels, and puzzle loading.
 */
package repository

import android.content.Context
import app.storage.TopicConfigStore
import com.jaltevio.domain.model.Tag
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class TopicRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = LocalServer()
    private val store = TopicConfigStore(context)
    private var now = 1_000_000L
    /**
     * The same store fills both store parameters, so what one role writes the other sees.
     */
    private val repository = TopicRepository(server.newsApi(), store, store) { now }

    @After
    fun tearDown() = server.close()

    /**
     * Each key becomes a topic in the "news" group, named by the upper-cased key; the repository
     * forms ids as group_key, for example "news_uk".
     */
    private fun serveTopics(vararg keys: String) {
        server.answers["/config/topics"] = 200 to keys.joinToString(",", """{"topics": [""", "]}") {
            """{"key": "$it", "groupKey": "news", "name": "${it.uppercase()}"}"""
        }
    }

    @Test
    fun syncStoresWhatTheServerReturnsAndKeepsTheUsersSelection() = runBlocking {
        serveTopics("uk", "world", "politics")
        // Nothing is stored yet, so even an unforced sync fetches.
        repository.syncTopics(false)
        repository.setTopicSelected("news_world", true, 0)
        repository.setTopicSelected("news_uk", true, 1)

        serveTopics("uk", "world", "sport")
        // One unit short of SYNC_INTERVAL, so the unforced sync that follows makes no request and
        // the old list with politics stays.
        now += TopicRepository.SYNC_INTERVAL - 1
        repository.syncTopics(false)
        assertEquals(listOf("news_uk", "news_world", "news_politics"), repository.getTopicKeys())

        repository.syncTopics(true)
        // A forced sync replaces the list: politics goes and sport arrives.
        assertEquals(listOf("news_uk", "news_world", "news_sport"), repository.getTopicKeys())
        // Selections on keys still served survive, ordered by their order index rather than by the
        // server's order.
        assertEquals(listOf("news_world", "news_uk"), repository.getSelectedTopics().map { it.id })
        assertEquals(now, repository.getLastSyncTime())
        // Two requests in all: the first sync and the forced one.
        assertEquals(2, server.requests.size)
    }

    @Test
    fun aKeySharedByTwoGroupsSelectsTheTopicOfTheGivenGroup() = runBlocking {
        server.answers["/config/topics"] = 200 to
            """{"topics": [{"key": "uk", "groupKey": "news", "name": "UK"}, {"key": "uk", "groupKey": "sport", "name": "UK"}]}"""
        repository.syncTopics(false)
        repository.setTopicSelected("sport_uk", true, 0)
        // The key "uk" exists in two groups, and the sport-prefixed id selects only that group's
        // topic.
        assertEquals(listOf("sport_uk"), repository.getSelectedTopics().map { it.id })
        assertTrue(repository.isTopicSelected("sport_uk"))
        assertFalse(repository.isTopicSelected("news_uk"))
    }

    @Test
    fun syncFailsOnAServerErrorAndKeepsWhatWasStored() = runBlocking {
        serveTopics("uk")
        repository.syncTopics(true)
        val synced = repository.getLastSyncTime()

        server.answers["/config/topics"] = 503 to ""
        now += 1
        val error = assertThrows(HttpException::class.java) { runBlocking { repository.syncTopics(true) } }

        assertEquals(503, error.code())
        assertEquals(listOf("news_uk"), repository.getTopicKeys())
        // The last successful sync time is kept, while the last attempt time moves to the failed
        // try.
        assertEquals(synced, repository.getLastSyncTime())
        assertEquals(now, store.getLastAttempt())
    }

    @Test
    fun unfollowingClosesTheGapAndReorderingShiftsTheOthers() = runBlocking {
        serveTopics("a", "b", "c", "d")
        repository.syncTopics(true)
        // Selects all four with order indexes 0 to 3.
        listOf("a", "b", "c", "d").forEachIndexed { index, key -> repository.setTopicSelected("news_$key", true, index.toLong()) }

        // Unselecting passes -1 as the index, and the others close ranks: c and d move down to 1
        // and 2.
        repository.setTopicSelected("news_b", false, -1)
        assertEquals(listOf("news_a" to 0L, "news_c" to 1L, "news_d" to 2L), repository.getSelectedTopics().map { it.id to it.orderIndex })
        assertFalse(repository.isTopicSelected("news_b"))
        assertEquals(2L, repository.getTopicCount("news_a"))

        // Moves the topic at position 2, d, to the front, and a and c shift back one.
        repository.reorderTopics(2, 0)
        assertEquals(listOf("news_d", "news_a", "news_c"), repository.getSelectedTopics().map { it.id })
    }

    @Test
    fun changesReachTheUpdateStreamUnlessOptedOut() = runBlocking {
        val updates = mutableListOf<model.TopicUpdate>()
        // UNDISPATCHED starts collecting at once, so no change made below is missed.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { repository.getTopicUpdates().collect { updates += it } }
        serveTopics("uk", "world")
        repository.syncTopics(true)
        // Opting out keeps this change off the update stream.
        repository.setTopicSelected("news_uk", true, 0, optOutFromUpdate = true)
        repository.setTopicSelected("news_world", true, 1)
        // Lets the collector run before the count is checked.
        yield()

        assertEquals(2, updates.size)
        // Cancelling ends the collecting coroutine so runBlocking can return.
        collector.cancel()
    }

    @Test
    fun tagsAndAuthorsAreLabelledByTheirTopicKey() = runBlocking {
        serveTopics("uk")
        repository.syncTopics(true)
        repository.setTopicSelected("news_uk", true, 0)

        // A tag whose name matches a selected topic's key, regardless of case, is labelled with
        // that topic's id.
        assertEquals("news_uk", repository.getTagLabel(Tag(7, "Uk")))
        // Any other tag is labelled "tag_" followed by its id.
        assertEquals("tag_8", repository.getTagLabel(Tag(8, "Weather")))
        // The test expects no label for this author, whose id is empty.
        assertNull(repository.getAuthorLabel(com.jaltevio.domain.model.Author("", "Anon", null, null)))

        // Removing the tag by name, in different case, unselects the matching topic.
        repository.removeTag(Tag(7, "UK"))
        assertTrue(repository.getSelectedTopics().isEmpty())
    }

    @Test
    fun puzzlesAreNullWhenTheAnswerHoldsNoList() = runBlocking {
        server.answers["/puzzles/crossword"] = 200 to """{"puzzles": [{}, {}]}"""
        server.answers["/puzzles/none"] = 200 to "{}"

        // getPuzzles takes a full URL; a body with a two-element puzzles list yields two puzzles.
        assertEquals(2, repository.getPuzzles(server.baseUrl + "puzzles/crossword", "crossword")!!.size)
        // A body without a puzzles list yields null rather than an empty list.
        assertNull(repository.getPuzzles(server.baseUrl + "puzzles/none", "none"))
    }
}

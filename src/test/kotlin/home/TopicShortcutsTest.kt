/*
 * Seeds the topic store with one followed topic fetched from the content server, then creates the
 * App Startup provider and checks the dynamic launcher shortcuts the start publishes. The store is
 * filled before the provider is created, because the provider's start reads the followed topics.
 * The shortcut appears only after background work, so the test polls for it. The intent's extras
 * are the same ones LaunchApp's shortcut step sends to MainActivity.
 */
package home

import androidx.core.content.pm.ShortcutManagerCompat
import androidx.startup.InitializationProvider
import app.network.NetworkModule
import app.storage.TopicConfigStore
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.getreading.R
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.TopicRepository

@RunWith(RobolectricTestRunner::class)
class TopicShortcutsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStartPublishesAShortcutForEachFollowedTopicThatOpensTheMainScreenOnIt() {
        ContentServer(app.getString(R.string.base_url)).use {
            // A reader who follows the sport topic, as a previous run left the topic store.
            val store = TopicConfigStore(app)
            // The client comes from the app's own network module, built with test header values.
            val client = NetworkModule.createOkHttpClient(app.cacheDir, NetworkModule.HeadersConfig(1, "1.0", "test", false))
            val followed = runBlocking {
                // One TopicConfigStore serves as both stores the repository takes.
                TopicRepository(NewsApi.create(client, app.getString(R.string.base_url)), store, store).run {
                    // syncTopics(true) fetches the topic list from the server, and first() throws
                    // if no topic named Sport comes back.
                    syncTopics(true)
                    setTopicSelected(getTopics().first { it.name == "Sport" }.id, true, 0)
                    // single() checks that exactly one topic is selected and hands it on to the
                    // assertions.
                    getSelectedTopics().single()
                }
            }

            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")

            var shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app)
            // Polls up to 40 times at 50 ms, about two seconds, and stops as soon as a shortcut
            // appears.
            repeat(40) { if (shortcuts.isEmpty()) { Thread.sleep(50); shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app) } }
            // The shortcut id is 'topic_' followed by the topic's id.
            assertEquals(listOf("topic_${followed.id}"), shortcuts.map { it.id })
            val intent = shortcuts.single().intent
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals(followed.id, intent.getStringExtra("topicKey"))
            assertEquals("Sport", intent.getStringExtra("activityTitle"))
        }
    }
}

/*
 * Tests the app's config start from end to end. A ContentServer serves a copy of the stub content
 * at the app's base URL, the URL-builder and remote-config initializers run, and the remote config
 * repository is then checked for a setting that only the served file turns on.
 */
package app.config

import com.solrodor.getreading.R
import com.solrodor.news.initializer.InitializerComponent
import com.solrodor.news.initializer.RemoteConfigInitializer
import com.solrodor.news.initializer.UrlBuilderInitializer
import contentserver.ContentServer
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStartStoresTheServedConfigAndTheConfigRepositoryReadsItBack() {
        // The content server's files with commenting switched on, which the app's default leaves off.
        val content = Files.createTempDirectory("content").toFile()
        File("stubs/contentserver/content").copyRecursively(content)
        val appConfig = File(content, "config/app")
        // The replace needs the exact text; if the stub's wording differs, the file stays
        // unchanged and the check below times out.
        appConfig.writeText(appConfig.readText().replace(""""commenting": {"isEnabled": false}""", """"commenting": {"isEnabled": true}"""))

        ContentServer(app.getString(R.string.base_url), content).use {
            // The start's own initializers, run as App Startup runs them (its provider runs them once a process).
            UrlBuilderInitializer().create(app)
            RemoteConfigInitializer().create(app)

            // A fresh initializer injected from the component gives the repository that the start
            // filled.
            val config = RemoteConfigInitializer().also { InitializerComponent.getComponent(app).injectRemoteConfigInitializer(it) }.remoteConfigRepository
            // Polls up to 40 times at 50 ms, about 2 s in all, because the setting arrives after
            // the fetch completes.
            repeat(40) { if (!config.isCommentsEnabled()) Thread.sleep(50) }
            assertTrue(config.isCommentsEnabled())
        }
        content.deleteRecursively()
    }
}

/*
 * Creates the App Startup provider as the system does at process start, then checks two effects of
 * its initializers: a DebugLogTree is planted in Timber, and UrlBuilder's base URL equals the
 * base_url resource.
 */
package com.solrodor.news.initializer

import androidx.startup.InitializationProvider
import app.R
import logging.DebugLogTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import url.UrlBuilder

@RunWith(RobolectricTestRunner::class)
class StartupInitializersTest {

    /**
     * InitializationProvider runs the discovered initializers in its own onCreate, so the checks
     * can follow straight after the provider is set up.
     */
    @Test
    fun appStartupProviderPlantsTheLogTreeAndSetsTheBaseUrl() {
        // As at process start: the system creates the manifest's App Startup provider.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.solrodor.getreading.androidx-startup")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Timber.forest().any { it is DebugLogTree })
        assertEquals(app.getString(R.string.base_url), UrlBuilder.baseUrl)
    }
}

/*
 * Checks MigrationStore's persisted flags: on a fresh install the data, saved-article and
 * first-launch flags all start true and each clear turns off only its own flag, while the SQL-data
 * flag starts false until marked. Fresh instances read each result back from storage.
 */
package app.storage

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun freshInstallMigratesUntilEachFlagIsCleared() {
        val state: MigrationState = MigrationStore(context)
        assertTrue(state.shouldMigrateData())
        assertTrue(state.shouldMigrateSavedArticles())
        assertTrue(state.isMynewsFirstLaunch())

        state.clearShouldMigrateData()
        // Reading through a new instance shows the cleared flag was written to storage, not just
        // held in memory.
        assertFalse(MigrationStore(context).shouldMigrateData())
        assertTrue(MigrationStore(context).shouldMigrateSavedArticles())
        assertTrue(MigrationStore(context).isMynewsFirstLaunch())

        state.clearShouldMigrateSavedArticles()
        state.clearMynewsFirstLaunch()
        assertFalse(MigrationStore(context).shouldMigrateSavedArticles())
        assertFalse(MigrationStore(context).isMynewsFirstLaunch())
    }

    @Test
    fun sqlDataIsPresentOnlyOnceMarked() {
        val state: MigrationState = MigrationStore(context)
        assertFalse(state.isSqlDataPresent())
        state.markSqlDataPresent()
        assertTrue(MigrationStore(context).isSqlDataPresent())
    }
}

/*
 * Keeps one-time migration and first-launch flags in a private preferences file. The two
 * should-migrate flags and the first-launch flag default to true, so a fresh install reports
 * pending work until the matching clear method stores false. The SQL-data flag defaults to false
 * until markSqlDataPresent stores true. No method turns a cleared flag back on.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class MigrationStore(private val context: Context) :
    MigrationState {

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("migration_preferences", Context.MODE_PRIVATE)
    }

    /**
     * With no stored value this returns true, so saved articles are reported as needing migration
     * until clearShouldMigrateSavedArticles runs.
     */
    override fun shouldMigrateSavedArticles(): Boolean {
        return getPreferences().getBoolean("should_migrate_saved_articles", true)
    }

    override fun isSqlDataPresent(): Boolean {
        return getPreferences().getBoolean("was_sql_data_present", false)
    }

    override fun clearMynewsFirstLaunch() {
        getPreferences().edit {
            putBoolean("mynews_first_launch", false)
        }
    }

    override fun isMynewsFirstLaunch(): Boolean {
        return getPreferences().getBoolean("mynews_first_launch", true)
    }

    override fun shouldMigrateData(): Boolean {
        return getPreferences().getBoolean("should_migrate_data", true)
    }

    /**
     * Only ever stores true. Nothing shown here resets it.
     */
    override fun markSqlDataPresent() {
        getPreferences().edit {
            putBoolean("was_sql_data_present", true)
        }
    }

    override fun clearShouldMigrateSavedArticles() {
        getPreferences().edit {
            putBoolean("should_migrate_saved_articles", false)
        }
    }

    override fun clearShouldMigrateData() {
        getPreferences().edit {
            putBoolean("should_migrate_data", false)
        }
    }
}

/*
 * Each migration flag is read by one method and changed by its partner: shouldMigrateData with
 * clearShouldMigrateData, isSqlDataPresent with markSqlDataPresent, and so on.
 */
package app.storage

/**
 * Flags of the one-off move of data and saved articles into the current storage.
 */
interface MigrationState {
    fun shouldMigrateSavedArticles(): Boolean

    fun isSqlDataPresent(): Boolean

    fun clearMynewsFirstLaunch()

    fun isMynewsFirstLaunch(): Boolean

    fun shouldMigrateData(): Boolean

    fun markSqlDataPresent()

    fun clearShouldMigrateSavedArticles()

    fun clearShouldMigrateData()
}

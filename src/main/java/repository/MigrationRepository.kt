/*
 * A single suspend hook; Current implements it as an object whose call returns immediately.
 */
package repository

/**
 * Moves the data of an earlier version of the app into its current stores, as the home feed
 * loads.
 */
interface MigrationRepository {
    suspend fun migrateIfNeeded()

    /** This app's stores have no earlier version, so there is nothing to move. */
    object Current : MigrationRepository {
        override suspend fun migrateIfNeeded() = Unit
    }
}

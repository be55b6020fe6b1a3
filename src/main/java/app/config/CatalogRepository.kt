/*
 * Declares synchronous lookups of one catalog item or entry by a nullable ID, plus suspend list
 * reads and a refresh.
 */
package app.config

import catalog.CatalogItem

interface CatalogRepository {
    fun getCatalogItem(id: String?): CatalogItem?
    fun getCatalogEntry(id: String?): CatalogItem.Entry?
    suspend fun getCatalogEntries(key: String): List<CatalogItem.Entry>
    suspend fun getCatalogs(): List<CatalogItem>
    suspend fun refreshCatalog(force: Boolean)
}

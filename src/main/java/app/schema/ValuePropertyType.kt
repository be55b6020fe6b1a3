/*
 * Single-value schema property with primary-key and index flags, including full-text indexing.
 */
package app.schema

data class ValuePropertyType(
        val storageType: StorageType,
        override val isNullable: Boolean,
        val isPrimaryKey: Boolean,
        val isIndexed: Boolean,
        val isFullTextIndexed: Boolean
) : Property

/*
 * Schema property of map shape, carrying only storage type and nullability.
 */
package app.schema

data class MapPropertyType(
        val storageType: StorageType,
        override val isNullable: Boolean
) : Property

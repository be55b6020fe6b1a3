/*
 * Schema property of list shape, with storage type, nullability and a computed flag.
 */
package app.schema

data class ListPropertyType(
        val storageType: StorageType,
        override val isNullable: Boolean,
        val isComputed: Boolean
) : Property

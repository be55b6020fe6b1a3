/*
 * Schema property of set shape, with storage type and nullability only.
 */
package app.schema

data class SetPropertyType(
        val storageType: StorageType,
        override val isNullable: Boolean
) : Property

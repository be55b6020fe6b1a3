/*
 * Declaration order fixes ordinal() and values() order for these twelve storage kinds.
 */
package app.schema

/**
 * Storage type of a property's values, as in Realm's RealmStorageType.
 */
enum class StorageType {
  BOOLEAN,
  INT,
  STRING,
  BINARY,
  OBJECT,
  FLOAT,
  DOUBLE,
  DECIMAL128,
  TIMESTAMP,
  OBJECT_ID,
  UUID,
  ANY
}

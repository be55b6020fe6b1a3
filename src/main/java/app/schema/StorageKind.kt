/*
 * The three storage kinds a KindProvider can report for a class.
 */
package app.schema

enum class StorageKind {
  STANDARD,
  EMBEDDED,
  ASYMMETRIC
}

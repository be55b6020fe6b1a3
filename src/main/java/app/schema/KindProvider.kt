package app.schema

/** Storage-kind provider contract. */
interface KindProvider {
  /**
   * Non-null: always one of STANDARD, EMBEDDED or ASYMMETRIC.
   */
  val kind: StorageKind
}

package app.schema

/** Typed property contract. */
interface TypedProperty {
  /**
   * Declared as Property, so list, map, set or value types fit.
   */
  val type: Property
}

package app.schema

/** Property type contract. */
interface Property {
  /**
   * Overridden by the list, map, set and value property types.
   */
  val isNullable: Boolean
}

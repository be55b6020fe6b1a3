package app.schema

/** Property resolver contract. */
interface PropertyResolver {
  /**
   * The result is nullable, so callers must handle a missing KindProvider for className.
   */
  fun get(className: String): KindProvider?
}

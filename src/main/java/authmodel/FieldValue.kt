package authmodel

/**
 * The value entered for one profile field, keyed by the field's name.
 */
data class FieldValue(val value: String)

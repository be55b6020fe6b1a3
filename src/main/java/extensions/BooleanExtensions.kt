package extensions

/**
 * 1 for true and 0 for false, for values that are sent as numbers or number strings.
 */
fun Boolean.toInt(): Int = if (this) 1 else 0

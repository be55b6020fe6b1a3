package app.strings

/**
 * The text after the first delimiter, or the whole text when the delimiter is absent.
 */
fun String.afterDelimiter(delimiter: String): String = substringAfter(delimiter)

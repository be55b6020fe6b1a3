package formatting

/**
 * Joins the words of a price text with non-breaking spaces, so a price and its period stay on one
 * line of a button.
 */
fun formatPrice(text: String): String = text.trim().replace(Regex("\\s+"), "\u00A0")

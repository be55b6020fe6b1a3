package consent

object ConsentPattern {
    /**
     * Compiles the regex value for validating USPrivacy_String.
     */
    val PATTERN = """\d[YN-]{3}""".toRegex()
}

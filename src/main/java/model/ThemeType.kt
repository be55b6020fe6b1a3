/*
 * Names the theme audiences from the app config and parses them case-insensitively.
 */
package model

/**
 * The audience the app config's theme names.
 */
enum class ThemeType {
    REGIONAL
}

/**
 * An unmatched audience falls back to REGIONAL, so parse always returns a theme.
 */
object ThemeParser {
    /** The theme of the audience given, case aside; an audience the app does not know is regional. */
    fun parse(audience: String): ThemeType =
        ThemeType.entries.find { it.name.equals(audience, ignoreCase = true) } ?: ThemeType.REGIONAL
}

/*
 * Checks a password against four fixed rules and shows each result as an indicator's activated
 * state.
 */
package validation

import android.widget.TextView

/**
 * The new password's rules, each shown by its indicator: activated while the text meets it.
 */
object Validator {
    private val rules = listOf<(String) -> Boolean>(
        { it.length >= 8 },
        { text -> text.any { it.isUpperCase() } },
        { text -> text.any { it.isLowerCase() } },
        { text -> text.any { it.isDigit() } }
    )

    fun validate(text: String, vararg indicators: TextView) {
        // zip pairs rules and indicators by order, length first; surplus indicators are left
        // untouched.
        rules.zip(indicators).forEach { (rule, indicator) -> indicator.isActivated = rule(text) }
    }
}

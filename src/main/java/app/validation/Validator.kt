/*
 * Validates text to an Int result, which toMessageCode turns into a message code.
 */
package app.validation

import app.form.ValidationValue

interface Validator {
    fun validate(text: String, values: List<ValidationValue>): Int
    fun toMessageCode(validatorResult: Int): Int
}

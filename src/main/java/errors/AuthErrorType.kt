/*
 * Of the four kinds, the first three concern form input and the last concerns the account service.
 */
package errors

/**
 * What kind of failure an AuthException reports: a form rule broken (its fields named in the
 * exception), or an error of the account service.
 */
enum class AuthErrorType {
    FIELDS_MUT_BE_EQUAL,
    FIELD_MUST_BE_NON_EMPTY,
    INVALID_ARGUMENT,
    SERVICE_ERROR
}

/*
 * Maps each request content kind to its media type string.
 */
package net.rentarex

enum class ContentType(private val mediaType: String) {
    JSON("application/json; charset=utf-8"),
    TEXT("text/plain"),
    FORM_DATA("application/x-www-form-urlencoded");

    fun getType(): String = mediaType
}

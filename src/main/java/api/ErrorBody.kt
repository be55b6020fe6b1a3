package api

/**
 * The body of a service's error answer: its code and the messages that explain it.
 */
class ErrorBody(val code: Int, val messages: List<String>?)

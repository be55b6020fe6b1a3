/*
 * Exception type that wraps an IllegalAccessException as its cause.
 */
package app.error

class AccessException(cause: IllegalAccessException) : Exception(cause)

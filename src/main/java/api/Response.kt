package api

/**
 * A service's answer: its body, or null when it came without one.
 */
class Response<T>(val body: T?)

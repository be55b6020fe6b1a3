/*
 * There is one subclass per failure kind, so a log or handler can tell them apart by type. Only
 * the invalid URL has no cause; every other subclass wraps the throwable of the failed request.
 */
package errors

/**
 * Why an article opened from a push could not be shown, logged as an error of its kind.
 */
open class PushError(message: String, cause: Throwable? = null) : Exception(message, cause)

class PushInvalidUrl(url: String) : PushError("Invalid push article URL: $url")

class PushError4xx(cause: Throwable) : PushError("Push article request failed (4xx)", cause)

class PushError5xx(cause: Throwable) : PushError("Push article request failed (5xx)", cause)

class PushErrorHttp(cause: Throwable) : PushError("Push article request failed (HTTP)", cause)

class PushUnknownHost(cause: Throwable) : PushError("Push article host unknown", cause)

class PushErrorUnknown(cause: Throwable) : PushError("Push article request failed", cause)

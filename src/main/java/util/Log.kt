/*
 * Logs at debug level through Timber; the message lambda is evaluated on every call.
 */
package util

import timber.log.Timber

/**
 * Logs the message under the tag at debug level.
 */
fun log(tag: String, message: () -> String) {
    Timber.tag(tag).d(message())
}

/*
 * Thin facade over Timber: both the instance methods and the companion methods pass straight to
 * Timber at debug, info, warn or error level. What gets printed depends only on the trees planted.
 */
package logging

import timber.log.Timber

/**
 * The app's logger. Every call goes to Timber, so lines reach whichever trees are planted
 * (DebugLogTree at start-up); errors and reports log at error level.
 */
class Logger {
    fun debug(message: String) = Timber.d(message)

    fun error(throwable: Throwable) = Timber.e(throwable)

    /**
     * Logs exactly as error does and sends the throwable nowhere else.
     */
    fun report(throwable: Throwable) = Timber.e(throwable)

    companion object {
        // Shared instance for callers that want an object rather than the companion functions.
        val logger = Logger()

        // Timber fills the format specifiers in message with args.
        fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

        // Unlike logError, this logs the throwable at debug level.
        fun log(throwable: Throwable) = Timber.d(throwable)

        fun logError(throwable: Throwable) = Timber.e(throwable)

        fun d(message: String) = Timber.d(message)

        fun d(throwable: Throwable?, message: String) = Timber.d(throwable, message)

        fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

        fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

        fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

        fun error(throwable: Throwable) = Timber.e(throwable)

        fun error(message: String?) = Timber.e(message)
    }
}

/*
 * Declares a check of whether an author is blocked, annotated for worker-thread callers.
 */
package app.config

import androidx.annotation.WorkerThread

interface AuthorBlockChecker {
    @WorkerThread
    fun isAuthorBlocked(authorId: String): Boolean
}

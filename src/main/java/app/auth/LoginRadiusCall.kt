/*
 * Bridges the SDK's callback style to a suspend function that resumes once, with either Ok or Err.
 */
package app.auth

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.jaltevio.domain.model.auth.AuthException
import com.loginradius.androidsdk.response.AsyncHandler
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Runs one LoginRadius call and turns its callback into a Result; a failure becomes an
 * AuthException carrying the service's error code and message.
 */
internal suspend fun <T> loginRadiusCall(call: (AsyncHandler<T>) -> Unit): Result<T, Throwable> =
    suspendCoroutine { continuation ->
        call(object : AsyncHandler<T> {
            // suspendCoroutine allows only one resume, so a second callback from the SDK for the
            // same call would throw.
            override fun onSuccess(data: T) = continuation.resume(Ok(data))

            // An empty or non-numeric error code becomes 0. The error's message is both the
            // AuthException's message and the only entry in its list, and the list is empty when
            // there is no message.
            override fun onFailure(error: Throwable, errorcode: String) =
                continuation.resume(
                    Err(AuthException(errorcode.toIntOrNull() ?: 0, error.message, listOfNotNull(error.message), emptyList(), emptyList()))
                )
        })
    }

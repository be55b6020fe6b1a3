// Stands in for the LoginRadius Android SDK's result callback (see api/AuthenticationAPI).
package com.loginradius.androidsdk.response

interface AsyncHandler<T> {
    fun onSuccess(data: T)
    fun onFailure(error: Throwable, errorcode: String)
}

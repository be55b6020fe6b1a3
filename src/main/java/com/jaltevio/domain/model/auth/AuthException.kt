package com.jaltevio.domain.model.auth

/**
 * A failed sign-in or account call. fieldNames and fieldErrors are paired by position.
 */
class AuthException(
    val errorCode: Int,
    val errorMessage: String?,
    val errorMessages: List<String>,
    val fieldNames: List<String>,
    val fieldErrors: List<String>
) : Exception(errorMessage)

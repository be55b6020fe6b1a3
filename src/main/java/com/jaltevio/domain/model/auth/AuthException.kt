package com.jaltevio.domain.model.auth

import errors.AuthErrorType

/**
 * A failed sign-in or account call. fieldNames and fieldErrors are paired by position; errorType
 * tells a broken form rule from an error of the service.
 */
class AuthException(
    val errorCode: Int,
    val errorMessage: String?,
    val errorMessages: List<String>,
    val fieldNames: List<String>,
    val fieldErrors: List<String>,
    val errorType: AuthErrorType = AuthErrorType.SERVICE_ERROR
) : Exception(errorMessage)

/*
 * Only LoadOrigin and GoogleClick become store intents in the view model. The four plain clicks
 * become navigation or link effects and never reach the store.
 */
package com.jaltevio.auth.ui.base

import app.auth.LoginActivityRepository
import com.jaltevio.domain.model.auth.SsoEventOrigin

/**
 * What the user does on the auth entry screen, as the screen reports it to its view model.
 */
sealed class AuthEntryEvent {
    data class LoadOrigin(val ssoEventOrigin: SsoEventOrigin) : AuthEntryEvent()
    object RegisterClick : AuthEntryEvent()
    object LoginClick : AuthEntryEvent()
    object PrivacyClick : AuthEntryEvent()
    object TermsClick : AuthEntryEvent()
    data class GoogleClick(val loginActivityRepository: LoginActivityRepository) : AuthEntryEvent()
}

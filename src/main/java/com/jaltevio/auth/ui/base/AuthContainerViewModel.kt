/*
 * Maps the sheet's SSO origin to its analytics form with toAnalyticsOrigin and reports it to the
 * sign-up tracker as a trigger.
 */
package com.jaltevio.auth.ui.base

import app.analytics.SignUpTracker
import app.analytics.toAnalyticsOrigin
import androidx.lifecycle.ViewModel
import com.jaltevio.domain.model.auth.SsoEventOrigin

internal class AuthContainerViewModel(
    private val analyticsTracker: SignUpTracker,
) : ViewModel() {

    fun trackSsoEvent(ssoEvent: SsoEventOrigin) {
        analyticsTracker.onTriggerSet(ssoEvent.toAnalyticsOrigin())
    }
}

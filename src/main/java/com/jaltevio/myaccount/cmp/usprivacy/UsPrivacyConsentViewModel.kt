/*
 * Forwards the consent dialog's opt-in (true) or opt-out (false) choice to the consent repository
 * unchanged.
 */
package com.jaltevio.myaccount.cmp.usprivacy

import androidx.lifecycle.ViewModel
import consent.api.ConsentRepository

class UsPrivacyConsentViewModel(private val consentRepository: ConsentRepository) : ViewModel() {

    fun setConsented(consented: Boolean) {
        consentRepository.setConsent(consented)
    }
}

/*
 * fromValue reverses the ordinal: 0 gives PRIVACY_POLICY, 1 gives TERMS_AND_CONDITIONS, and any
 * other index throws.
 */
package com.jaltevio.myaccount.ui.termspolicy

/** The pages the terms and privacy screen shows; an intent carries the ordinal. */
enum class TermsPolicyType {
    PRIVACY_POLICY,
    TERMS_AND_CONDITIONS;

    companion object {
        fun fromValue(value: Int): TermsPolicyType = entries[value]
    }
}

/*
 * Passes only a layout to its base class and adds no behavior of its own.
 */
package com.jaltevio.auth.ui.accountverification

import com.jaltevio.auth.R

internal class EmailVerificationInitialFragment : HiltEmailVerificationInitialFragment(R.layout.fragment_email_verification_initial)

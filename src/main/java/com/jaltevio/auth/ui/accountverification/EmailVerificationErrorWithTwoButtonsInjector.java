/*
 * Declares the hook that the two-button error screen's injection component must implement so the
 * screen's fields can be filled.
 */
package com.jaltevio.auth.ui.accountverification;

/**
 * Implemented by the generated component; the fragment base class casts its component to this type
 * to inject fields.
 */
public interface EmailVerificationErrorWithTwoButtonsInjector {
  void inject(EmailVerificationErrorWithTwoButtonsFragment emailVerificationErrorWithTwoButtonsFragment);
}

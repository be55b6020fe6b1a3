/*
 * Declares the single injection entry point for the consent dialog, called once from
 * ThemedDialogFragment.inject.
 */
package com.jaltevio.myaccount.cmp.usprivacy;

/**
 * Implemented by the generated component; the dialog's base class casts its component to this type
 * to inject it.
 */
public interface UsPrivacyConsentDialogInjector {
  void inject(UsPrivacyConsentDialog usPrivacyConsentDialog);
}

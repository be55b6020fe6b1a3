/*
 * Declares the single method a component uses to inject an AccountCreatedFragment.
 */
package com.jaltevio.auth.ui.accountcreated;

public interface AccountCreatedFragmentInjector {
  void inject(AccountCreatedFragment accountCreatedFragment);
}

/*
 * Declares the one call that injects an AuthEntryFragment's dependencies.
 */
package com.jaltevio.auth.ui.base;

public interface AuthEntryFragmentInjector {
  void inject(AuthEntryFragment authEntryFragment);
}

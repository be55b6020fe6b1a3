/*
 * Single-method entry point through which the generated component fills a LoginEmailFragment's
 * fields.
 */
package com.jaltevio.auth.ui.loginemail;

/**
 * Implemented by the generated component; the fragment base class casts its component to this type
 * to inject fields.
 */
public interface LoginEmailFragmentInjector {
  void inject(LoginEmailFragment loginEmailFragment);
}

/*
 * TermsPolicyBaseActivity.injectMembers casts its component to this type and passes itself as the
 * activity to fill.
 */
package com.jaltevio.myaccount.ui.termspolicy;

/**
 * Implemented by the generated component; the activity's base class casts its component to this
 * type to inject it.
 */
public interface TermsPolicyActivityInjector {
  void injectTermsPolicy(TermsPolicyActivity activity);
}

/*
 * Fills the terms and privacy activity's fields: injectMembers casts the component to
 * TermsPolicyActivityInjector and itself to TermsPolicyActivity, so any other subclass or
 * component throws ClassCastException.
 */
package com.jaltevio.myaccount.ui.termspolicy;

import app.di.HiltActivity;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the terms and privacy activity, in the shape Hilt generates for an entry-point
 * activity: the activity component comes from the application's graph, so the fragment it hosts is
 * injected from it.
 */
public abstract class TermsPolicyBaseActivity extends HiltActivity {

  @Override
  protected void injectMembers(Object component) {
    ((TermsPolicyActivityInjector) component).injectTermsPolicy((TermsPolicyActivity) UnsafeCasts.unsafeCast(this));
  }
}

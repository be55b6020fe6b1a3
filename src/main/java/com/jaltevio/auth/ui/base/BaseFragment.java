/*
 * Passes the content layout id up to HiltFragment and overrides injectMembers. The override casts
 * the component to AuthEntryFragmentInjector and this fragment to AuthEntryFragment, then injects;
 * either cast throws ClassCastException on a mismatch.
 */
package com.jaltevio.auth.ui.base;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the auth entry fragment, in the shape Hilt generates for an entry-point
 * fragment: it injects the fragment's fields, and its view model comes from the graph through
 * this base's view-model factory. The other sign-in screens' bases extend it and inject their own
 * fragment.
 */
public abstract class BaseFragment extends HiltFragment {

  protected BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
    ((AuthEntryFragmentInjector) component).inject((AuthEntryFragment) UnsafeCasts.unsafeCast(this));
  }
}

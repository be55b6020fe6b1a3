/*
 * Routes HiltFragment's injection hook to InitializationFragmentInjector, injecting this fragment
 * cast to InitializationFragment. The constructor passes the layout id up to HiltFragment.
 */
package com.jaltevio.main.ui.splash.initialization;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the initialization fragment, in the shape Hilt generates for an entry-point
 * fragment: the fragment has no injected fields, but its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class BaseFragment extends HiltFragment {

  /**
   * Package-private, so only fragments in this package can extend it.
   */
  BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
    ((InitializationFragmentInjector) component).inject((InitializationFragment) UnsafeCasts.unsafeCast(this));
  }
}

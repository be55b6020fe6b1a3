/*
 * Hands the fragment's layout id to HiltNavigatingFragment and fills LatestNewsFragment's injected
 * fields by casting the component to LatestNewsFragmentInjector; any other subclass or component
 * throws ClassCastException.
 */
package com.jaltevio.mynews.ui.latestnews;

import app.di.HiltNavigatingFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the latest-news fragment, in the shape Hilt generates for an entry-point
 * fragment: its injected fields are filled by the graph, and its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class BaseFragment extends HiltNavigatingFragment {

  /**
   * Package-private, so subclasses must be in this package.
   */
  BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
    ((LatestNewsFragmentInjector) component).inject((LatestNewsFragment) UnsafeCasts.unsafeCast(this));
  }
}

/*
 * Supplies the injection hook and passes the content layout id up to HiltNavigatingFragment.
 */
package com.jaltevio.topic.ui.homefeed;

import app.di.HiltNavigatingFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the home feed fragment, in the shape Hilt generates for an entry-point
 * fragment: its injected fields are filled by the graph, and its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class BaseFragment extends HiltNavigatingFragment {

  BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * This hook only works for a HomeFeedFragment and a component that implements
   * HomeFeedFragmentInjector. Otherwise the casts throw ClassCastException.
   */
  @Override
  protected void injectMembers(Object component) {
    ((HomeFeedFragmentInjector) component).inject((HomeFeedFragment) UnsafeCasts.unsafeCast(this));
  }
}

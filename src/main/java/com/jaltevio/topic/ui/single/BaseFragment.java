/*
 * Routes member injection for the single topic fragment. The Hilt base passes the fragment
 * component to injectMembers, which narrows it to the fragment's injector.
 */
package com.jaltevio.topic.ui.single;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the single topic fragment, in the shape Hilt generates for an entry-point
 * fragment: its injected fields are filled by the graph, and its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class BaseFragment extends HiltFragment {

  /**
   * Package-private, so only classes in this package can extend this base.
   */
  BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * The cast of this holds only while SingleTopicFragment is the subclass in use.
   */
  @Override
  protected void injectMembers(Object component) {
    ((SingleTopicFragmentInjector) component).inject((SingleTopicFragment) UnsafeCasts.unsafeCast(this));
  }
}

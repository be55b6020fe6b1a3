/*
 * Supplies the injection hook and hands the content layout id to HiltFragment.
 */
package com.jaltevio.topic.ui.page;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the topic fragment, in the shape Hilt generates for an entry-point
 * fragment: its injected fields are filled by the graph, and its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class MVIFragment extends HiltFragment {

  MVIFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * The component must implement TopicFragmentInjector and this must be a TopicFragment, or the
   * casts throw ClassCastException.
   */
  @Override
  protected void injectMembers(Object component) {
    ((TopicFragmentInjector) component).inject((TopicFragment) UnsafeCasts.unsafeCast(this));
  }
}

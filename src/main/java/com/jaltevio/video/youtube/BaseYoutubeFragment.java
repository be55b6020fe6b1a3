/*
 * Lets the Hilt base inject the YouTube fragment. The base passes the fragment component to
 * injectMembers, which narrows it to YoutubeFragmentInjector.
 */
package com.jaltevio.video.youtube;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the YouTube video fragment, in the shape Hilt generates for an entry-point
 * fragment: the fragment has no injected fields, but its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class BaseYoutubeFragment extends HiltFragment {

  BaseYoutubeFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * The cast of this holds only while YoutubeFragment is the subclass in use.
   */
  @Override
  protected void injectMembers(Object component) {
    ((YoutubeFragmentInjector) component).inject((YoutubeFragment) UnsafeCasts.unsafeCast(this));
  }
}

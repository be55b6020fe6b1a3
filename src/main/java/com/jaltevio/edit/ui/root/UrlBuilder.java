/*
 * Passes the layout id up to HiltFragment, and in injectMembers casts the component to
 * EditTopicsFragmentInjector, so a component that does not implement it throws ClassCastException.
 */
package com.jaltevio.edit.ui.root;

import app.di.HiltFragment;

/**
 * Injection base of the edit-topics screens (the root and its add and manage pages), in the shape
 * Hilt generates (see HiltFragment): the fragment component injects each one's fields, and view
 * models come from the graph.
 */
public abstract class UrlBuilder extends HiltFragment {

  protected UrlBuilder(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
    ((EditTopicsFragmentInjector) component).injectEditTopics(this);
  }
}

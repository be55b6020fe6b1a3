package com.jaltevio.edit.ui.root;

import com.jaltevio.auth.ui.base.BaseFragment;

/**
 * Injection base of the edit-topics screens (the root and its add and manage pages), in the shape
 * Hilt generates (see BaseFragment): the fragment component injects each one's fields, and view
 * models come from the graph.
 */
public abstract class UrlBuilder extends BaseFragment {

  private boolean injected = false;

  protected UrlBuilder(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((EditTopicsFragmentInjector) generatedComponent()).injectEditTopics(this);
    }
  }
}

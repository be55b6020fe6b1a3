/*
 * Base of the article page that has the fragment component inject it, passing the layout id up to
 * HiltFragment.
 */
package com.jaltevio.article.ui.detail;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of an article page, in the shape Hilt generates for an entry-point
 * fragment: its injected fields are filled by the graph, and its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class UrlBuilder extends HiltFragment {

  UrlBuilder(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Both casts throw ClassCastException unless the component implements
   * ArticleDetailFragmentInjector and this is an ArticleDetailFragment.
   */
  @Override
  protected void injectMembers(Object component) {
    ((ArticleDetailFragmentInjector) component).inject((ArticleDetailFragment) UnsafeCasts.unsafeCast(this));
  }
}

/*
 * Fills the reader fragment's members: when handed its component, it casts that component to
 * ArticleWrapperFragmentInjector and itself to ArticleWrapperFragment, then calls inject.
 */
package com.jaltevio.article.ui.wrapper;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the article reader, in the shape Hilt generates for an entry-point
 * fragment: its injected fields are filled by the graph, and its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class HiltArticleWrapperFragment extends HiltFragment {

  /**
   * Package-private, so only classes in this package can extend it; the layout id is passed on to
   * HiltFragment.
   */
  HiltArticleWrapperFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Both casts must hold: a component that does not implement the injector, or an instance that is
   * not an ArticleWrapperFragment, throws ClassCastException.
   */
  @Override
  protected void injectMembers(Object component) {
    ((ArticleWrapperFragmentInjector) component).inject((ArticleWrapperFragment) UnsafeCasts.unsafeCast(this));
  }
}

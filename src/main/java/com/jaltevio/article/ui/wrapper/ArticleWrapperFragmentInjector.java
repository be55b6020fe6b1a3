/*
 * Declares the single hook that the reader fragment's injection component must provide so the
 * fragment's fields can be filled.
 */
package com.jaltevio.article.ui.wrapper;

/**
 * Implemented by the generated fragment component; the reader's base class casts its component to
 * this type to inject the reader.
 */
public interface ArticleWrapperFragmentInjector {
  void inject(ArticleWrapperFragment articleWrapperFragment);
}

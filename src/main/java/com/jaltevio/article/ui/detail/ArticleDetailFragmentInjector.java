/*
 * Injection contract that the fragment component fulfils for an article page.
 */
package com.jaltevio.article.ui.detail;

/**
 * Implemented by the generated fragment component; an article page's base class casts its
 * component to this type to inject the page.
 */
public interface ArticleDetailFragmentInjector {
  void inject(ArticleDetailFragment articleDetailFragment);
}

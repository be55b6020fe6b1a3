/*
 * The latest-news BaseFragment casts its component to this type and passes itself to inject.
 */
package com.jaltevio.mynews.ui.latestnews;

/**
 * Implemented by the generated fragment component; the fragment base class casts its component to
 * this type to inject the fragment.
 */
public interface LatestNewsFragmentInjector {
  void inject(LatestNewsFragment latestNewsFragment);
}

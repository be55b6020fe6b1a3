/*
 * BaseFragment's injectMembers calls inject with itself cast to HomeFeedFragment.
 */
package com.jaltevio.topic.ui.homefeed;

/**
 * Implemented by the generated fragment component; the fragment base class casts its component to
 * this type to inject the fragment.
 */
public interface HomeFeedFragmentInjector {
  void inject(HomeFeedFragment homeFeedFragment);
}

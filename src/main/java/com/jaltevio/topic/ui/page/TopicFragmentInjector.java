/*
 * MVIFragment's injectMembers calls inject with itself cast to TopicFragment.
 */
package com.jaltevio.topic.ui.page;

/**
 * Implemented by the generated fragment component; the fragment base class casts its component to
 * this type to inject the fragment.
 */
public interface TopicFragmentInjector {
  void inject(TopicFragment topicFragment);
}

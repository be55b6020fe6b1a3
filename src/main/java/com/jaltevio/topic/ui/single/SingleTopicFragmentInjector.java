/*
 * Lets BaseFragment inject SingleTopicFragment without depending on the generated component's
 * concrete class.
 */
package com.jaltevio.topic.ui.single;

/**
 * Implemented by the generated fragment component; the fragment base class casts its component to
 * this type to inject the fragment.
 */
public interface SingleTopicFragmentInjector {
  void inject(SingleTopicFragment singleTopicFragment);
}

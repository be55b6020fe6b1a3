/*
 * One method, which initialization's BaseFragment calls with itself, cast to
 * InitializationFragment, after casting its component.
 */
package com.jaltevio.main.ui.splash.initialization;

/**
 * Implemented by the generated fragment component; the fragment base class casts its component to
 * this type to inject the fragment.
 */
public interface InitializationFragmentInjector {
  void inject(InitializationFragment initializationFragment);
}

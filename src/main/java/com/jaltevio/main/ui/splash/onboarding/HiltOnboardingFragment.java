/*
 * Passes the layout id up to HiltFragment. In its injection hook it casts the component to
 * OnboardingFragmentInjector and injects this as an OnboardingFragment.
 */
package com.jaltevio.main.ui.splash.onboarding;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the onboarding fragment, in the shape Hilt generates for an entry-point
 * fragment with a layout constructor.
 */
public abstract class HiltOnboardingFragment extends HiltFragment {

  /**
   * Package-private, so only fragments in this package can extend it.
   */
  HiltOnboardingFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
    ((OnboardingFragmentInjector) component).inject((OnboardingFragment) UnsafeCasts.unsafeCast(this));
  }
}

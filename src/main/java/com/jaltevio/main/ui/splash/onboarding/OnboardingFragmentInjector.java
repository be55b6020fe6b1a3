/*
 * A single method, which HiltOnboardingFragment calls with itself cast to OnboardingFragment.
 */
package com.jaltevio.main.ui.splash.onboarding;

/**
 * Implemented by the generated component; the fragment base class casts its component to this type
 * to inject fields.
 */
public interface OnboardingFragmentInjector {
  void inject(OnboardingFragment onboardingFragment);
}

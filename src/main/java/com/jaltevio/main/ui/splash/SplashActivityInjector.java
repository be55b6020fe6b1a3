/*
 * One method, which HiltSplashActivity calls with itself after casting its component.
 */
package com.jaltevio.main.ui.splash;

/**
 * Implemented by the generated activity component; the activity base class casts its component to
 * this type to inject the activity.
 */
public interface SplashActivityInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}

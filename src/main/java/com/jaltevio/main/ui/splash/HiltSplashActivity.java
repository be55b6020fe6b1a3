/*
 * Casts the activity component to SplashActivityInjector in HiltActivity's injection hook and
 * injects this activity as SplashActivity.
 */
package com.jaltevio.main.ui.splash;

import app.di.HiltActivity;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the launcher activity, in the shape Hilt generates for an entry-point activity:
 * the activity component comes from the application's graph and the activity is injected as soon as
 * it has a context, before onCreate.
 */
public abstract class HiltSplashActivity extends HiltActivity {

  /**
   * The unchecked cast requires the concrete subclass to be SplashActivity; any other subclass
   * throws ClassCastException.
   */
  @Override
  protected void injectMembers(Object component) {
    ((SplashActivityInjector) component).injectSplashActivity((SplashActivity) UnsafeCasts.unsafeCast(this));
  }
}

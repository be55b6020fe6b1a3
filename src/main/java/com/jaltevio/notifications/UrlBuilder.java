/*
 * Fills the push-link activity's injected fields: injectMembers casts the component to
 * UAirshipDeepLinkActivityInjector and itself to UAirshipDeepLinkActivity, so a mismatched
 * component or subclass throws ClassCastException.
 */
package com.jaltevio.notifications;

import app.di.HiltActivity;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the push-link activity (its name is the one the activity extends), in the shape
 * Hilt generates for an entry-point activity: the activity component comes from the application's
 * graph, which injects the activity's fields.
 */
public abstract class UrlBuilder extends HiltActivity {

  @Override
  protected void injectMembers(Object component) {
    ((UAirshipDeepLinkActivityInjector) component).injectUAirshipDeepLink((UAirshipDeepLinkActivity) UnsafeCasts.unsafeCast(this));
  }
}

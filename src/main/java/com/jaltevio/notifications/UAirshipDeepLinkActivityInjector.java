/*
 * UrlBuilder.injectMembers casts its component to this type and passes itself as the activity to
 * fill.
 */
package com.jaltevio.notifications;

/**
 * Implemented by the generated activity component; the push-link activity's base casts its
 * component to this type to inject its fields.
 */
public interface UAirshipDeepLinkActivityInjector {
  void injectUAirshipDeepLink(UAirshipDeepLinkActivity activity);
}

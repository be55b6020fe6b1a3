/*
 * Sets the subscriptionStatus field of an EmailVerificationAccountCreatedFragment directly, as a
 * field injector for that one dependency.
 */
package com.jaltevio.auth.ui.accountverification;

import app.config.SubscriptionStatus;

public final class EmailVerificationAccountCreatedFragmentAssigner {
  public static void assign(EmailVerificationAccountCreatedFragment target,
      SubscriptionStatus subscriptionStatus) {
    target.subscriptionStatus = subscriptionStatus;
  }
}

/*
 * The single method the component exposes for filling a SubscriptionDialogFragment's fields.
 */
package com.jaltevio.subscription.ui;

/**
 * Implemented by the generated component; the sheet's base casts its component to this type to
 * inject its fields.
 */
public interface SubscriptionDialogFragmentInjector {
  void inject(SubscriptionDialogFragment subscriptionDialogFragment);
}

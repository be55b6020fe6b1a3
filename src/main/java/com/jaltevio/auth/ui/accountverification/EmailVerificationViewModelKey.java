package com.jaltevio.auth.ui.accountverification;

import provision.ProvisionChecks;
import providers.ValueFactory;

/**
 * Supplies the string key under which the view model is registered with the injection graph.
 */
public final class EmailVerificationViewModelKey implements ValueFactory {
  public static String key() {
    return ProvisionChecks.checkNotNull(EmailVerificationViewModelName.getClassName());
  }
}
